package com.evmeto.hd.air.douyutv.control.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;
import com.evmeto.hd.air.douyutv.control.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.douyu.singleton.SessionManager;

/**
 * The login dialog that a logged-out action opens.
 */
public class LoginJobTest extends AccountTestCase {
    private MainActivity mMain;

    private LoginDialog open() {
        mMain = mainActivity();
        mMain.findViewById(R.id.user_login).performClick();
        return waitShown(mMain, LoginDialog.class);
    }

    private void loggedIn() {
        waitToast(mMain, "登录成功！");
        assertNull(shown(mMain, LoginDialog.class));
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Alice", ((TextView) mMain.findViewById(R.id.user_name)).getText().toString());
    }

    private void submit(LoginDialog login, String name, String password) {
        type(login, R.id.login_douyu_nickname, name);
        type(login, R.id.login_douyu_password, password);
        click(login, R.id.login_douyu_submit);
    }

    @Test
    public void logInWithPassword() {
        LoginDialog login = open();
        click(login, R.id.login_douyu);
        submit(login, "alice", "alice123");
        loggedIn();
    }

    /**
     * Empty fields stop before the request; a wrong password answers with the server's message;
     * after three failures the server asks for the captcha, which the stand-in passes.
     */
    @Test
    public void emptyFieldsWrongPasswordAndCaptcha() {
        LoginDialog login = open();
        submit(login, " ", "");
        assertEquals("请输入用户名", toast(mMain));
        submit(login, "alice", "");
        assertEquals("请输入密码", toast(mMain));

        for (int i = 0; i < 3; i++) {
            submit(login, "alice", "wrong");
            waitUntil("the failure", () -> login.getView().findViewById(R.id.login_douyu_submit).isEnabled());
            assertEquals("登录失败！用户名或密码错误", toast(mMain));
        }
        assertFalse(SessionManager.getInstance().isLoggedIn());
        submit(login, "alice", "alice123");
        loggedIn();
    }

    @Test
    public void qqAndWeiboLogIn() {
        click(open(), R.id.login_qq);
        loggedIn();
        SessionManager.getInstance().logout(mMain);

        click(open(), R.id.login_weibo);
        loggedIn();
    }

    /**
     * Forgot password and the agreement open their pages; a page that answers RESULT_OK gets
     * its toast; closing without a user logs out.
     */
    @Test
    public void pagesAndClose() {
        LoginDialog login = open();
        click(login, R.id.login_douyu_forget);
        Intent forget = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals("忘记密码", forget.getStringExtra("title"));
        shadowOf(mMain).receiveResult(forget, Activity.RESULT_OK, null);
        assertEquals("已提交，请按提示找回密码", toast(mMain));

        click(login, R.id.login_protocol);
        assertEquals("用户协议", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("title"));

        click(login, R.id.login_close);
        assertNull(shown(mMain, LoginDialog.class));
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }
}

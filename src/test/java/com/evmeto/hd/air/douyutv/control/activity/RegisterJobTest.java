package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.dialog.AccountTestCase;
import com.evmeto.hd.air.douyutv.control.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tv.douyu.singleton.SessionManager;

/**
 * Registering from the login dialog, by password or for a platform account.
 */
public class RegisterJobTest extends AccountTestCase {
    private static void submit(RegisterActivity register, String name, String password, String again) {
        ((TextView) register.findViewById(R.id.register_username)).setText(name);
        ((TextView) register.findViewById(R.id.register_password)).setText(password);
        ((TextView) register.findViewById(R.id.register_password_again)).setText(again);
        register.findViewById(R.id.register_submit).performClick();
        idle(50);
    }

    /**
     * The new account passes the server's captcha, the screen closes with RESULT_OK, the login
     * dialog says so, and the account logs in.
     */
    @Test
    public void registerAndLogIn() {
        MainActivity main = mainActivity();
        main.findViewById(R.id.user_login).performClick();
        LoginDialog login = waitShown(main, LoginDialog.class);
        click(login, R.id.login_douyu_register);
        RegisterActivity register = startedActivity(RegisterActivity.class);

        submit(register, "dave", "dave#2024", "dave#2024");
        waitToast(register, "注册成功！");
        idle(1500);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        shadowOf(main).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
        assertEquals("注册成功", toast(main));

        type(login, R.id.login_douyu_nickname, "dave");
        type(login, R.id.login_douyu_password, "dave#2024");
        click(login, R.id.login_douyu_submit);
        waitToast(main, "登录成功！");
        assertEquals("dave", SessionManager.getInstance().getUserNickname());
    }

    @Test
    public void checksAndTakenName() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, RegisterActivity.create(RuntimeEnvironment.getApplication())).setup().get();
        submit(register, " ", "", "");
        assertEquals("请输入用户名", toast(register));
        submit(register, "dave", "", "");
        assertEquals("请输入密码", toast(register));
        submit(register, "dave", "dave1234", "dave12345");
        assertEquals("两次输入的密码不一致", toast(register));
        ((TextView) register.findViewById(R.id.register_username)).setText("alice");
        ((TextView) register.findViewById(R.id.register_password)).setText("alice1234");
        ((TextView) register.findViewById(R.id.register_password_again)).setText("alice1234");
        View button = register.findViewById(R.id.register_submit);
        button.performClick();
        // No second registration can be sent until the server answers.
        assertFalse(button.isEnabled());
        waitToast(register, "注册失败！用户名已存在");
        assertFalse(register.isFinishing());
        assertTrue(button.isEnabled());
    }

    /**
     * Opened for a platform account with no user (as the login dialog does on answer -4): no
     * password fields, the name is checked by the server, and its message is shown.
     */
    @Test
    public void oauthRegistration() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, RegisterActivity.create(RuntimeEnvironment.getApplication(),
                4, "weibo-20002", "http://127.0.0.1/a.png")).setup().get();
        assertEquals(View.GONE, register.findViewById(R.id.register_password_root).getVisibility());
        submit(register, "alice", "", "");
        waitToast(register, "注册失败！昵称已存在");
        assertTrue(register.findViewById(R.id.register_submit).isEnabled());
        submit(register, "Dave", "", "");
        waitToast(register, "注册成功！");
        idle(1500);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }
}

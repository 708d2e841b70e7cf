package com.evmeto.hd.air.douyutv.control.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;

import org.junit.Test;

import stubs.StubServers;
import tv.douyu.singleton.SessionManager;

/**
 * The session's tokens against the server: a short token near its end or unknown to the server
 * is renewed and the request made again; a long token the server no longer knows ends the
 * session and asks for a login.
 */
public class SessionJobTest extends AccountTestCase {
    @Test
    public void staleShortTokenIsRenewed() {
        MainActivity main = mainActivity();
        logIn(main, "alice", "alice123");
        String token = PreferenceHelper.readString("token", null);

        PreferenceHelper.writeLong("tokenExp", System.currentTimeMillis() / 1000 + 3600);
        main.findViewById(R.id.user_login).performClick();
        UserDialog user = waitShown(main, UserDialog.class);
        assertNotEquals(token, PreferenceHelper.readString("token", null));

        PreferenceHelper.writeString("token", "1_0_0123abcd_0_1");
        user.dismiss();
        main.findViewById(R.id.user_login).performClick();
        user = waitShown(main, UserDialog.class);
        waitUntil("the renewed token", () -> !PreferenceHelper.readString("token", "").contains("0123abcd"));
        assertEquals("500\n鱼丸", text(user, R.id.user_ball));

        PreferenceHelper.writeString("token", "1_0_0123abcd_0_1");
        click(user, R.id.user_email_root);
        BindEmailDialog bind = waitShown(main, BindEmailDialog.class);
        type(bind, R.id.email_input, "alice@example.com");
        click(bind, R.id.email_bind);
        waitToast(main, "邮件已发送，请查收！");
        assertNull(shown(main, LoginDialog.class));
    }

    @Test
    public void forgottenLongTokenEndsTheSession() {
        MainActivity main = mainActivity();
        logIn(main, "alice", "alice123");
        StubServers.start();

        main.findViewById(R.id.user_login).performClick();
        waitToast(main, "账号未登录或已过期，请重新登录！");
        assertNotNull(shown(main, LoginDialog.class));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(SessionManager.getInstance().getUser());
    }
}

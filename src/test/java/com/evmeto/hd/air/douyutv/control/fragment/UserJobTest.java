package com.evmeto.hd.air.douyutv.control.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.MainTestCase;
import com.evmeto.hd.air.douyutv.control.activity.FollowActivity;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;
import com.evmeto.hd.air.douyutv.control.dialog.MissionDialog;
import com.evmeto.hd.air.douyutv.control.dialog.UserDialog;

import org.junit.Test;

/**
 * The user tab shows who is logged in and opens the account panel, the followed rooms and
 * the tasks, or the login dialog while logged out.
 */
public class UserJobTest extends MainTestCase {
    @Test
    public void userTabFollowsTheSession() {
        MainActivity main = launchMain();
        UserFragment user = showTab(main, 0);
        TextView name = user.getView().findViewById(R.id.user_name);
        assertEquals("未登录", name.getText().toString());

        user.getView().findViewById(R.id.user_follow).performClick();
        Dialog login = dialog(main, "loginDialog").getDialog();
        login.findViewById(R.id.login_douyu).performClick();
        ((EditText) login.findViewById(R.id.login_douyu_nickname)).setText("alice");
        ((EditText) login.findViewById(R.id.login_douyu_password)).setText("alice123");
        login.findViewById(R.id.login_douyu_submit).performClick();
        waitUntil("the name", () -> name.getText().toString().equals("Alice"));

        user.getView().findViewById(R.id.user_login).performClick();
        DialogFragment account = dialog(main, "userDialog");
        assertTrue(account instanceof UserDialog);
        account.dismiss();
        idle(100);
        user.getView().findViewById(R.id.user_mission).performClick();
        assertTrue(dialog(main, "userDialog") instanceof MissionDialog);
        dialog(main, "userDialog").dismiss();
        idle(100);
        user.getView().findViewById(R.id.user_follow).performClick();
        idle(100);
        startedActivity(FollowActivity.class);
    }

    private static DialogFragment dialog(MainActivity main, String tag) {
        waitUntil(tag, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}

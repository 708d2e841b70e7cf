package com.evmeto.hd.air.douyutv.control.dialog;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.AppTestCase;

/**
 * Host helpers of the account and task job tests: the dialogs shown over the main screen
 * (nested ones included).
 */
public abstract class AccountTestCase extends AppTestCase {
    /**
     * The shown dialog of the given class, looked for in the activity and in every dialog's own
     * fragments; null when none is shown.
     */
    protected static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends DialogFragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Waits for the dialog of the given class to show.
     */
    protected static <T extends DialogFragment> T waitShown(FragmentActivity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> shown(activity, type) != null);
        return shown(activity, type);
    }

    protected static void click(DialogFragment dialog, int id) {
        View view = dialog.getView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle(50);
    }

    protected static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
    }

    protected static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}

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
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Host helpers of the account and task job tests: the main screen, the dialogs shown over it
 * (nested ones included), and the text of the app's toast.
 */
public abstract class AccountTestCase extends AppTestCase {
    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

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

    /**
     * The text of the toast the app's Toaster shows over the activity, or null.
     */
    protected static String toast(FragmentActivity activity) {
        String text = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view.getClass() == TextView.class && view.getParent() != null) {
                text = ((TextView) view).getText().toString();
            }
        }
        return text;
    }

    /**
     * Waits until the app's toast shows the given text.
     */
    protected static void waitToast(FragmentActivity activity, String text) {
        waitUntil("toast " + text + " (now " + toast(activity) + ")", () -> text.equals(toast(activity)));
    }
}

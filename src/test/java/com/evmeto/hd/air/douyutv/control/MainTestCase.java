package com.evmeto.hd.air.douyutv.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.AppTestCase;
import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;
import com.quamedor.easyapp.misc.requests.executors.AbstractExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the tests of the main screen and its tabs: opens the main screen as the splash does,
 * switches tabs by their tab views, and reads lists and toasts as the user sees them.
 */
public abstract class MainTestCase extends AppTestCase {
    private ActivityController<MainActivity> mMain;

    protected MainActivity launchMain() {
        mMain = Robolectric.buildActivity(MainActivity.class, MainActivity.create(RuntimeEnvironment.getApplication())).setup();
        return mMain.get();
    }

    /**
     * Brings the main screen back to the front, as when the user returns to it.
     */
    protected void returnToMain() {
        mMain.pause().resume();
        idle(100);
    }

    /**
     * The intent of the activity that the app asked to start last, which must be of the class.
     */
    protected static Intent started(Class<?> activityClass) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits until every request the app has sent is answered and its answer delivered.
     */
    protected static void settle() {
        try {
            Field pool = AbstractExecutor.class.getDeclaredField("sPool");
            pool.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(null);
            waitUntil("the answers", () -> executor.getActiveCount() == 0);
            idle(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the tab at the position and returns the page's fragment.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T showTab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.pager_tabs)).getChildAt(position).performClick();
        idle(1000);
        return (T) main.getSupportFragmentManager().findFragmentByTag(main.getFragmentTag(position));
    }

    /**
     * Waits until the list under the root holds the count of items and shows them.
     */
    protected static RecyclerView list(View root, int count) {
        RecyclerView list = root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(R.id.recycler_view);
        waitUntil(count + " items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        idle(100);
        return list;
    }

    /**
     * Taps the item at the position with a press and a release on the list, as a finger does.
     */
    protected static void tap(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /**
     * The text the item at the position shows in the view of the id.
     */
    protected static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * The text of the toast the app's Toaster shows last, or null.
     */
    protected static String toast(Activity activity) {
        String text = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof TextView) {
                text = ((TextView) view).getText().toString();
            }
        }
        return text;
    }
}

package com.evmeto.hd.air.douyutv.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.AppTestCase;
import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests of the main screen and its tabs: opens the main screen as the splash does,
 * switches tabs by their tab views, and reads lists as the user sees them.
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
     * The text the item at the position shows in the view of the id.
     */
    protected static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}

package com.evmeto.hd.air.douyutv.control.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Host helpers of the screens reached from the main screen's menu and user tab: the main screen
 * as the splash opens it, a finger tap on a list item, the texts of a list and the toast shown.
 */
public abstract class MenuJobTestCase extends AppTestCase {
    protected static MainActivity mainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    /**
     * Presses and releases a finger on the middle of the item at the position.
     */
    protected static void tapItem(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(50);
    }

    /**
     * The texts of the view with the id in each item of the list, in list order.
     */
    protected static List<String> itemTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            texts.add(holder == null ? null : ((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * The text of the toast shown over the activity, or null.
     */
    protected static String toastText(Activity activity) {
        String text = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof TextView) {
                text = ((TextView) view).getText().toString();
            }
        }
        return text;
    }
}

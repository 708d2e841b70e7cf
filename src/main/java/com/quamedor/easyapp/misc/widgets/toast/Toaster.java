package com.quamedor.easyapp.misc.widgets.toast;

import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quamedor.easyapp.misc.widgets.TagRunnable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One toast per activity, shown in a window of its own on top of the activity and its dialogs. A
 * new toast replaces the shown one. A duration of -1 keeps the toast up until hide or another
 * toast replaces it.
 */
public final class Toaster {
    /**
     * Duration of show(activity, content).
     */
    private static final long DEFAULT_DURATION = 2000L;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Map<FragmentActivity, TextView> sToasts = new WeakHashMap<>();

    private Toaster() {
    }

    public static void show(FragmentActivity activity, String content) {
        show(activity, content, DEFAULT_DURATION);
    }

    public static void show(FragmentActivity activity, int resId, long duration) {
        show(activity, activity.getString(resId), duration);
    }

    /**
     * Does nothing once the activity is finishing, as its window is going away.
     */
    public static void show(FragmentActivity activity, String content, long duration) {
        hide(activity);
        if (activity.isFinishing()) {
            return;
        }

        float density = activity.getResources().getDisplayMetrics().density;
        TextView view = new TextView(activity);
        GradientDrawable background = new GradientDrawable();

        background.setColor(0xCC000000);
        background.setCornerRadius(4 * density);
        view.setBackground(background);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        view.setText(content);

        // Added last, the window lies above the activity and any dialog already shown; it takes
        // no focus and no touches.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = (int) (64 * density);
        params.windowAnimations = android.R.style.Animation_Toast;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                FragmentActivity owner = (FragmentActivity) v.getContext();

                if (sToasts.get(owner) == v) {
                    sToasts.remove(owner);
                    TagRunnable<?> hider = (TagRunnable<?>) v.getTag();

                    if (hider != null) {
                        sHandler.removeCallbacks(hider);
                        hider.destroy();
                    }
                }
            }
        });
        activity.getWindowManager().addView(view, params);
        sToasts.put(activity, view);

        if (duration >= 0) {
            TagRunnable<FragmentActivity> hider = new TagRunnable<FragmentActivity>(activity) {
                @Override
                public void run(FragmentActivity reference) {
                    hide(reference);
                }
            };

            view.setTag(hider);
            sHandler.postDelayed(hider, duration);
        }
    }

    public static void hide(FragmentActivity activity) {
        TextView view = sToasts.remove(activity);

        if (view != null) {
            TagRunnable<?> hider = (TagRunnable<?>) view.getTag();

            if (hider != null) {
                sHandler.removeCallbacks(hider);
                hider.destroy();
            }
            activity.getWindowManager().removeViewImmediate(view);
        }
    }
}

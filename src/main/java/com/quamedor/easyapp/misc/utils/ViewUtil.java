package com.quamedor.easyapp.misc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quamedor.easyapp.misc.widgets.ViewInfo;

public final class ViewUtil {
    /**
     * The view's tag as an int (holders tag rows with the item's hashCode).
     */
    public static int getIntTag(View view) {
        return (Integer) view.getTag();
    }

    /**
     * The height of the window hidden below its visible frame, e.g. by the soft keyboard.
     */
    public static int getInvisibleHeight(Window window) {
        View decorView = window.getDecorView();
        Rect visible = new Rect();

        decorView.getWindowVisibleDisplayFrame(visible);

        return Math.max(0, decorView.getRootView().getHeight() - visible.bottom);
    }

    /**
     * The keyed tag as text, whatever its type (an Integer id becomes its digits); null when unset.
     */
    public static String getStringTag(View view, int key) {
        Object tag = view.getTag(key);
        return tag == null ? null : String.valueOf(tag);
    }

    /**
     * The view's position in its parent.
     */
    public static ViewInfo getViewInfo(View view) {
        return new ViewInfo(view.getX(), view.getY());
    }

    public static void hideInputMethod(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void requestFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void requestNonFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setPaddingBottom(View view, int bottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }
}

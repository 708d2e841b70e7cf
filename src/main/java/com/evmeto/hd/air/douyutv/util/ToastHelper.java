/*
 * A single shared helper that shows custom-layout toasts and keeps a reference to the last one so
 * that each new text, loading or network-error toast cancels the previous one first. Loading and
 * network-error toasts use a layout whose second child holds the text and stay up for the long
 * duration, while plain text toasts use a layout whose first child holds the text and last the
 * short duration. showActivityToast is separate: it shows a centered toast under its own lock and
 * does not cancel or record anything.
 */
package com.evmeto.hd.air.douyutv.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.hd.air.douyutv.R;

import java.lang.ref.WeakReference;

public class ToastHelper {
    
    /**
     * Created on first call to getInstance and reused for the life of the process.
     */
    private static ToastHelper instance = null;
    private boolean isShowing = false;
    /**
     * The current toast, also held strongly in currentToast so it stays reachable and can be cancelled.
     */
    private WeakReference<Toast> toastRef = null;
    /**
     * The strong reference keeps the last toast reachable so that toastRef.get() still returns it
     * when cancelToast runs.
     */
    private Toast currentToast = null;
    
    Object lock = new Object();
    
    private ToastHelper(){}
    
    /**
     * The method is already synchronized, so the inner double check runs under two locks and at
     * most one instance is ever created.
     */
    public static final synchronized ToastHelper getInstance() {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Cancels only the toast recorded by the three show methods below; toasts from
     * showActivityToast are never cancelled here.
     */
    public void cancelToast() {
        if (toastRef != null && toastRef.get() != null) {
            toastRef.get().cancel();
        }
    }
    
    public void showLoadingToast(Context context) {
        cancelToast();
        // The previous toast is cancelled first so repeated calls replace the message on screen
        // instead of queuing behind it.
        currentToast = createLoadingToast(context, context.getString(R.string.common_loading));
        toastRef = new WeakReference<Toast>(currentToast);
        currentToast.show();
    }
    
    public void showNetworkErrorToast(Context context) {
        cancelToast();
        // Reuses the loading layout and its long duration, only with the network-disconnected
        // text.
        currentToast = createLoadingToast(context, context.getString(R.string.network_disconnect));
        toastRef = new WeakReference<Toast>(currentToast);
        currentToast.show();
    }
    
    public void showToast(Context context, String content) {
        cancelToast();
        currentToast = createTextToast(context, content);
        toastRef = new WeakReference<Toast>(currentToast);
        currentToast.show();
    }
    
    private Toast createTextToast(Context context,String content) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_taost,null);
        // The text is set only when the layout actually has a first child; otherwise the toast
        // shows the layout as inflated.
        if(layout.getChildCount() > 0 && layout.getChildAt(0) != null ) {
            ((TextView)layout.getChildAt(0)).setText(content);
        }
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
    
    private Toast createLoadingToast(Context context, String content) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_taost_loading,null);
        // Here the text goes into the second child, so the layout needs at least two children for
        // the message to appear.
        if(layout.getChildCount() > 1 && layout.getChildAt(1) != null ) {
            ((TextView)layout.getChildAt(1)).setText(content);
        }
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }
    
    
    public void showActivityToast(Activity activity, String txt) {
        // The lock serializes building and showing these toasts across threads, and it is used
        // only by this method.
        synchronized (lock) {
            Toast toast = new Toast(activity);
            View toastRoot = activity.getLayoutInflater().inflate(R.layout.view_toast, null, false);
            ((TextView) toastRoot.findViewById(R.id.toast_content)).setText(txt);
            toast.setView(toastRoot);
            // On this one device model the text is shrunk to size 12.
            if (DeviceUtils.isSamsungN900()) {
                ((TextView) toastRoot.findViewById(R.id.toast_content)).setTextSize(12);
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

}

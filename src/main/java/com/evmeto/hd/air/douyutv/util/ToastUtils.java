/*
 * Shows short text messages through one shared toast held by the single enum constant BUILDER.
 * Constructing a ToastUtils inflates the toast layout with the given context and sets up that
 * toast. The show methods only change its text and duration, so a new message replaces the one on
 * screen. A ToastUtils must have been constructed before any show method is called.
 */
package com.evmeto.hd.air.douyutv.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.hd.air.douyutv.R;

public class ToastUtils {

	public ToastUtils(Context context) {
		// Each new ToastUtils inflates the view again and replaces the shared toast, so the most
		// recent constructor's context is the one used.
		ToastMsg.BUILDER.init(context);
	}

	public void showToast2(String string) {
		ToastMsg.BUILDER.showToast(string, Toast.LENGTH_SHORT);
	}

	public void showToastWithDuration(String string, int duration) {
		ToastMsg.BUILDER.showToast(string, duration);
	}

	public void showToastResId(int resId) {
		ToastMsg.BUILDER.showToast(resId, Toast.LENGTH_SHORT);
	}

	/**
	 * The enum constant gives one process-wide instance whose view, toast and text fields are
	 * shared by every ToastUtils object.
	 */
	public enum ToastMsg {
		BUILDER;
		private View view;
		private Toast toast;
		private TextView tv;

		private void init(Context context) {
			view = LayoutInflater.from(context).inflate(R.layout.view_toast,
					null);
			tv = (TextView) view.findViewById(R.id.toast_content);
            
			toast = new Toast(context);
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
			if ( DeviceUtils.isSamsungN900()) {
			    ((TextView) tv.findViewById(R.id.toast_content)).setTextSize(12);
			}
		}

		public void showToast(CharSequence s, int duration) {
			// An empty text shows nothing, and neither does a resource id of 0 in the overload
			// below.
			if (s.length() != 0) {
				tv.setText(s);
				toast.setDuration(duration);
				toast.show();
			}
		}

		public void showToast(int strId, int duration) {
			if (strId != 0) {
				tv.setText(strId);
				toast.setDuration(duration);
				toast.show();
			}
		}
	}

}

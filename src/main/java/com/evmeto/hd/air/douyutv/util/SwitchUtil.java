/*
 * Starts a target activity from an Activity or a Fragment and replaces the default transition with
 * a slide in from the right and out to the left. Each method calls overridePendingTransition right
 * after startActivity or startActivityForResult, which is the point at which the slide animation
 * has to be set. The Fragment versions use the fragment's host activity both as the intent context
 * and for the transition, so the fragment must be attached.
 */
package com.evmeto.hd.air.douyutv.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.hd.air.douyutv.R;

public class SwitchUtil {
	
	public static final void startSlideActivity(Activity activity, Class<? extends Activity> cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
	
	public static final void startSlideActivity(Activity activity, Class<? extends Activity> cls, Bundle data) {
		// The extras are copied from the given Bundle into the intent.
		activity.startActivity(new Intent(activity, cls).putExtras(data));
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
	
	public static final void startSlideActivityForResult(Activity activity, Class<? extends Activity> cls, Bundle data) {
		// This overload has no request code parameter and always uses 0, so results from the
		// screens it opens cannot be told apart by request code.
		activity.startActivityForResult(new Intent(activity, cls).putExtras(data), 0);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
	
	public static final void startSlideActivityForResult(Activity activity, Class<? extends Activity> cls, Bundle data, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls).putExtras(data), requestCode);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
	
	public static final void startSlideActivity(Fragment fragment, Class<? extends Activity> cls) {
		// The start goes through the fragment, so a result would be delivered to the fragment,
		// while the animation has to be set on the host activity.
		fragment.startActivity(new Intent(fragment.getActivity(), cls));
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
	
	public static final void startSlideActivity(Fragment fragment, Class<? extends Activity> cls, Bundle data) {
		fragment.startActivity(new Intent(fragment.getActivity(), cls).putExtras(data));
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
}

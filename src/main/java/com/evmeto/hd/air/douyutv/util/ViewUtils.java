/*
 * Puts a single drawable on one side of a TextView, chosen by one of four side constants, and
 * clears the other three sides.
 */
package com.evmeto.hd.air.douyutv.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class ViewUtils {	
	public static final int DRAWABLE_LEFT = 1;
	
	public static final int DRAWABLE_TOP = 2;
	
	public static final int DRAWABLE_RIGHT = 3;
	
	public static final int DRAWABLE_BOTTOM = 4;
	
	public static void setCompoundDrawable(TextView view, int type, Drawable d) {
		// setCompoundDrawables draws nothing without bounds, so the drawable is first given its
		// intrinsic size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		switch (type) {
		case DRAWABLE_LEFT:
			view.setCompoundDrawables(d, null, null, null);
			break;
		case DRAWABLE_TOP:
			view.setCompoundDrawables(null, d, null, null);
			break;
		case DRAWABLE_RIGHT:
			view.setCompoundDrawables(null, null, d, null);
			break;
		case DRAWABLE_BOTTOM:
			view.setCompoundDrawables(null, null, null, d);
			break;
		// An unknown type leaves the view unchanged, although the drawable's bounds have already
		// been set.
		default:
			break;
		}
	}
}

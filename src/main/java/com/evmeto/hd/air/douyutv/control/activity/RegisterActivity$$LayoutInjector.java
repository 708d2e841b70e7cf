/*
 * Returns the activity_register layout id, found by name in the app's package; target is unused,
 * and getIdentifier gives 0 if no such layout exists.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class RegisterActivity$$LayoutInjector<TARGET extends RegisterActivity> implements ILayoutInject<TARGET>
{
	@Override
	public int layout(TARGET target, Context context)
	{
		return context.getResources().getIdentifier("activity_register", "layout", context.getPackageName());
	}
}

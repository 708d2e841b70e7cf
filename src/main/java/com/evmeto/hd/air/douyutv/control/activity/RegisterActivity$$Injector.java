/*
 * Binds RegisterActivity's views and actions to an inflated view tree, resolving each id by name
 * at run time with getIdentifier in the app's own package. inject fills the five view fields on
 * the target, routes clicks on register_submit to the target's register_submit method, and
 * installs the toolbar view as the support action bar. Each cast must match the layout's widget
 * type, or a ClassCastException is thrown.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class RegisterActivity$$Injector<TARGET extends RegisterActivity> implements IInject<TARGET>
{
	@Override
	public void inject(final TARGET target, View root)
	{
		// Resources and the package name are fetched once and reused for every name lookup below.
		Resources resources = root.getResources();
		String packageName = root.getContext().getPackageName();

		target.register_password =
				(EditText) root.findViewById(resources.getIdentifier("register_password", "id", packageName));
		target.register_password_again =
				(EditText) root.findViewById(resources.getIdentifier("register_password_again", "id", packageName));
		target.register_password_root =
				root.findViewById(resources.getIdentifier("register_password_root", "id", packageName));
		target.register_submit =
				(TextView) root.findViewById(resources.getIdentifier("register_submit", "id", packageName));
		target.register_username =
				(EditText) root.findViewById(resources.getIdentifier("register_username", "id", packageName));
		// The submit view is looked up again here only to attach the listener, and the click is
		// forwarded to the target without the clicked view.
		root.findViewById(resources.getIdentifier("register_submit", "id", packageName))
		    .setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    target.register_submit();
			    }
		    });
		target.setSupportActionBar((Toolbar) root.findViewById(resources.getIdentifier("toolbar",
		                                                                               "id",
		                                                                               packageName)));
	}
}

/*
 * Shows a registration form that either creates an account with a password or, when launched with
 * OAuth extras, completes an OAuth sign-up with only a username. create builds the launch Intent,
 * and argument reads its extras and sets mUseOauth. config then hides the password block in OAuth
 * mode, and register_submit validates the input and calls the matching TokenHelper method. The two
 * callbacks re-enable the submit button on failure and return RESULT_OK on success.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;

import tv.douyu.request.ComplexityLevel;

@InjectLayout
@InjectToolbar
public class RegisterActivity extends ActivityFramework
{
	public static Intent create(Context context)
	{
		return new Intent(context, RegisterActivity.class);
	}

	/**
	 * These keys must match the ones read in argument; provider 0 counts as no provider, so
	 * create(ctx, 0, "u", "a") still opens the password form.
	 */
	public static Intent create(Context context, int provider, String unionId, String avatar)
	{
		Intent intent = create(context);

		intent.putExtra("provider", provider);
		intent.putExtra("union_id", unionId);
		intent.putExtra("avatar", avatar);

		return intent;
	}

	/**
	 * Left package-private so the injector in this package can assign them directly.
	 */
	@InjectView
	EditText register_password;
	@InjectView
	EditText register_password_again;
	@InjectView
	View     register_password_root;
	@InjectView
	TextView register_submit;
	@InjectView
	EditText register_username;
	private String              mAvatar;
	/**
	 * Re-enabling the button on failure lets the user retry; on success the activity sets
	 * RESULT_OK and calls onBackPressed with 1500L.
	 */
	private TokenHelper.IOauthRegisterCallback mOauthRegisterCallback = new TokenHelper.IOauthRegisterCallback()
	{
		@Override
		public void onFailure(String error)
		{
			register_submit.setEnabled(true);
		}

		@Override
		public void onSuccess()
		{
			setResult(RESULT_OK);
			onBackPressed(1500L);
		}
	};
	private int                 mProvider;
	private TokenHelper.IRegisterCallback mRegisterCallback        = new TokenHelper.IRegisterCallback()
	{
		@Override
		public void onFailure(String error)
		{
			register_submit.setEnabled(true);
		}

		@Override
		public void onSuccess()
		{
			setResult(RESULT_OK);
			onBackPressed(1500L);
		}
	};
	private StringExecutor      mStringExecutor     = LoaderHelper.makeStringExecutor();
	private String              mUnionId            = null;
	private boolean             mUseOauth           = false;

	@Override
	public void argument(Intent intent)
	{
		mProvider = intent.getIntExtra("provider", 0);
		mUnionId = intent.getStringExtra("union_id");
		mAvatar = intent.getStringExtra("avatar");
		// OAuth mode needs all three values; for example, provider 2 with a null avatar leaves
		// mUseOauth false, so both password fields are required.
		if (mProvider != 0 && mUnionId != null && mAvatar != null)
		{
			mUseOauth = true;
		}
	}

	@Override
	public void config()
	{
		enableSwipeToFinish();
		// Reads mUseOauth, so argument must have run before config for the password block to be
		// hidden.
		register_password_root.setVisibility(mUseOauth ? View.GONE : View.VISIBLE);
		setToolbarTitle(R.string.app_register);
		setToolbarNavigation(R.drawable.pad_fragment_back);
	}

	@Override
	public void launch()
	{

	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem)
	{
		return false;
	}

	@InjectClick
	void register_submit()
	{
		// Taps are ignored while the executor reports a request in progress.
		if (!mStringExecutor.isExecuting())
		{
			// Because of trimming, a password of only spaces counts as empty, and "abc" matches
			// "abc " in the confirmation field.
			String username = register_username.getText().toString().trim();
			String password = register_password.getText().toString().trim();
			String passwordAgain = register_password_again.getText().toString().trim();

			if (username.length() == 0)
			{
				showToast(R.string.register_username_empty);
			}
			else if (!mUseOauth && password.length() == 0)
			{
				showToast(R.string.register_password_empty);
			}
			else if (!mUseOauth && !passwordAgain.equals(password))
			{
				showToast(R.string.register_password_again_wrong);
			}
			else
			{
				// Disabling the button before the request blocks double submission; only the
				// failure callbacks turn it back on.
				register_submit.setEnabled(false);
				if (!mUseOauth)
				{
					// ComplexityLevel.classify rates the trimmed password, and that rating is sent
					// along with the credentials.
					TokenHelper.registerCheck2(this, username, password, ComplexityLevel.classify(password), mRegisterCallback);
				}
				else
				{
					TokenHelper.oauthRegister(this, mProvider, mUnionId, username, mAvatar, mOauthRegisterCallback);
				}
			}
		}
	}
}

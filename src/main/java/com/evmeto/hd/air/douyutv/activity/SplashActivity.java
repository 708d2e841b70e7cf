/*
 * Shows the splash layout, then two seconds after creation finishes itself and opens MainActivity.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.base.SoraActivity;

public class SplashActivity extends SoraActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initAfterCreate(Bundle savedInstanceState) {
		super.initAfterCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The 2000 ms delay starts in onPostCreate and runs on the UI thread through the decor
		// view, and finishing removes the splash from the back stack as MainActivity opens.
		getWindow().getDecorView().postDelayed(new Runnable() {
			public void run() {
				finish();
				startActivity(new Intent(getHostActivity(), MainActivity.class));
			}
		}, 2000);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

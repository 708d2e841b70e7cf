/*
 * Shows a web page in a WebView, taking the address and screen title from the starting Intent's
 * "url" and "title" extras. Links the page follows load in the same view. Reaching the home-page
 * address finishes the screen with RESULT_OK; the back button finishes it without setting a
 * result.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.base.SoraActivity;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;

public class WebActivity extends SoraActivity {
    private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		initWebView();
		adjustBackButton();
    }

    protected void initWebView() {
    	webView = (WebView)findViewById(R.id.webview);
    	String url = getIntent().getStringExtra("url");
    	webView.loadUrl(url);
    	String title = getIntent().getStringExtra("title");
    	setTitle(title);
    	WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode fits a page wider than the screen to the screen at
        // first, and the built-in zoom controls let the user enlarge it.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Reaching the home page ends this screen with a success result
	            if ("http://www.livestream.example/".equals(url)) {
	            	setResult(RESULT_OK);
	            	WebActivity.this.finish();
	                return true;
	            } else {
	                // Any other link loads in this same WebView, and returning true tells the
	                // WebView the app has handled it.
	                view.loadUrl(url);
	                return true;
	            }
	        }   

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of going on with it.
                handler.cancel();
            }
        });
    }

	private void adjustBackButton() {
		// On devices the DeviceUtils check flags, the back image is set to 70 by 70 pixels.
		if (DeviceUtils.isSamsungN900()) {
			((ImageView)findViewById(R.id.back_view)).getLayoutParams().width = 70;
			((ImageView)findViewById(R.id.back_view)).getLayoutParams().height = 70;
		}
	}

	/**
	 * No result is set here, so the caller receives RESULT_CANCELED rather than the RESULT_OK set
	 * on reaching the home page.
	 */
	public void back(View v) {
		finish();
	}
}

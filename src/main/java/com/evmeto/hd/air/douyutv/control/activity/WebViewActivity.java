/*
 * Displays a web page whose title and URL come from the launching Intent, inside a WebFramework
 * with JavaScript, zoom and a wide viewport enabled. config builds the web view and its client,
 * and launch loads mUrl. A data request from the framework calls launch again. The client shows a
 * loading toast when a page starts and hides it, along with the refresh indicator, when the page
 * finishes. Navigating to the API's base URL ends the activity with RESULT_OK, which tells the
 * caller the flow finished.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.swipe.webview.IWebRequestor;
import com.quamedor.easyapp.swipe.webview.WebFramework;
import com.orhanobut.logger.Logger;

import tv.douyu.api.ApiRequests;

@InjectLayout
@InjectToolbar
public class WebViewActivity extends ActivityFramework {
    private String mTitle;
    private String mUrl;
    private WebFramework mWeb;
    private WebViewClient mWebViewClient;

    public static Intent create(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void argument(Intent intent) {
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
    }

    @Override
    public void config() {
        this.mWeb = new WebFramework(this);
        this.mWeb.setJavaScriptCanOpenWindowsAutomatically(true);
        this.mWeb.setSupportZoom(true);
        this.mWeb.setBuiltInZoomControls(true);
        this.mWeb.setUseWideViewPort(true);
        this.mWeb.setLoadWithOverviewMode(true);
        this.mWeb.setJavaScriptEnabled(true);
        // A refresh reloads the original mUrl, not whatever page is showing now.
        this.mWeb.setDataRequestor(new IWebRequestor() {
            public void onFinishRequest() {
            }

            public void onRequestData() {
                WebViewActivity.this.launch();
            }
        });
        // Zoom stays enabled through gestures, but the on-screen zoom buttons are hidden.
        this.mWeb.setDisplayZoomControls(false);
        this.mWebViewClient = new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewActivity.this.hideToast();
                // Stops the refresh indicator so the next request can start it again.
                WebViewActivity.this.mWeb.setSwipeRefreshing(false);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebViewActivity.this.showToast(R.string.empty_loading, -1L);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are not loaded.
                handler.cancel();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("url=" + url);
                // Reaching the base URL is taken as the end of the flow. Returning true keeps the
                // view from loading that page.
                if (ApiRequests.getCapiBaseUrl().equals(url)) {
                    WebViewActivity.this.setResult(RESULT_OK);
                    WebViewActivity.this.finish();
                    return true;
                }
                // Any other URL keeps loading inside this view.
                view.loadUrl(url);
                return false;
            }
        };
        this.mWeb.setWebViewClient(this.mWebViewClient);
        setToolbarTitle(this.mTitle);
        setToolbarNavigation(R.drawable.pad_fragment_back);
    }

    @Override
    public void launch() {
        this.mWeb.load(this.mUrl);
    }

    @Override
    public void onBackPressed() {
        // On the find-password page, back closes the activity at once instead of walking the page
        // history.
        if (ApiRequests.getFindPasswordUrl().equals(this.mUrl)) {
            super.onBackPressed();
            return;
        }
        // Otherwise back steps through the page history first, and the activity closes only when
        // no history is left.
        if ((this.mWeb != null) && (this.mWeb.canGoBack())) {
            this.mWeb.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}

package com.quamedor.easyapp.swipe.webview;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.RequestBuilder;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.swipe.R;
import com.quamedor.easyapp.swipe.SwipeFramework;

/**
 * Hosts a WebView (id web_view, or the root web_view_root itself) with the optional
 * pull-to-refresh layout and empty view of SwipeFramework; the empty view only shows a failed
 * request. A refresh asks the requestor for the page; the framework's own client stops the
 * refresh and tells the requestor when a page has loaded, until setWebViewClient replaces it.
 */
public class WebFramework extends SwipeFramework {
    private IWebRequestor mDataRequestor = null;
    private StringExecutor mRequestExecutor;
    private WebView mWebView;

    public WebFramework(@NonNull Activity activity) {
        super(activity, R.id.web_view_root, R.id.web_view);

        initExtra();
    }

    public WebFramework(@NonNull Fragment fragment) {
        super(fragment, R.id.web_view_root, R.id.web_view);

        initExtra();
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    /**
     * Loads the text a signed request returns as a page of baseUrl, so its relative links and
     * scripts resolve against that host.
     */
    public void from(final String baseUrl, @NonNull RequestBuilder builder) {
        cancel();
        setSwipeRefreshing(true);
        mRequestExecutor = LoaderHelper.makeStringExecutor();
        mRequestExecutor.request(builder).requestCallback(new IRequestCallback<String>() {

            @Override
            public void onFailure() {
                mRequestExecutor = null;
                setSwipeRefreshing(false);
                if (isEmptyViewEnabled()) {
                    showEmptyFailure(null);
                }
            }

            @Override
            public void onSuccess(String data) {
                mRequestExecutor = null;
                hideEmpty();
                mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
            }
        }).execute(getContext());
    }

    @Override
    protected String getTag() {
        return "web";
    }

    public void goBack() {
        mWebView.goBack();
    }

    private void cancel() {
        if (mRequestExecutor != null) {
            mRequestExecutor.cancel();
            mRequestExecutor = null;
        }
    }

    private void initExtra() {
        View root = getRootView();
        mWebView = (WebView) (root instanceof WebView ? root : root.findViewById(R.id.web_view));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setSwipeRefreshing(false);
                if (mDataRequestor != null) {
                    mDataRequestor.onFinishRequest();
                }
            }
        });
    }

    /**
     * Empty until a page has been asked for.
     */
    @Override
    public boolean isEmpty() {
        return mWebView.getUrl() == null;
    }

    public void load(String url) {
        cancel();
        setSwipeRefreshing(true);
        hideEmpty();
        mWebView.loadUrl(url);
    }

    @Override
    protected void onEmptyClick() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (mDataRequestor != null) {
            mDataRequestor.onRequestData();
        }
    }

    public void setBuiltInZoomControls(boolean enabled) {
        getSettings().setBuiltInZoomControls(enabled);
    }

    public void setDataRequestor(IWebRequestor dataRequestor) {
        mDataRequestor = dataRequestor;
    }

    public void setDisplayZoomControls(boolean enabled) {
        getSettings().setDisplayZoomControls(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        getSettings().setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    public void setLoadWithOverviewMode(boolean enabled) {
        getSettings().setLoadWithOverviewMode(enabled);
    }

    public void setSupportZoom(boolean enabled) {
        getSettings().setSupportZoom(enabled);
    }

    public void setUseWideViewPort(boolean enabled) {
        getSettings().setUseWideViewPort(enabled);
    }

    /**
     * Replaces the framework's client, so the caller then stops the refresh itself.
     */
    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    private WebSettings getSettings() {
        return mWebView.getSettings();
    }
}

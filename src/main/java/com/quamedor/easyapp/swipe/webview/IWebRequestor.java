package com.quamedor.easyapp.swipe.webview;

/**
 * Supplies the page of a WebFramework: onRequestData answers with load(url) or from(baseUrl,
 * builder), now or later.
 */
public interface IWebRequestor {
    /**
     * Called when a page has finished loading.
     */
    void onFinishRequest();

    /**
     * Called on refresh, including pull to refresh.
     */
    void onRequestData();
}

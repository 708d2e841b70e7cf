package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmeto.hd.air.douyutv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import tv.douyu.api.ApiRequests;

/**
 * The web page screen, opened from the login dialog's forgotten-password link; the page
 * itself is the host's WebView, which loads nothing here.
 */
public class WebViewJobTest extends MenuJobTestCase {
    @Test
    public void forgottenPasswordPageReturnsToTheLoginDialog() {
        MainActivity main = mainActivity();
        main.findViewById(R.id.user_login).performClick();
        idle(100);
        DialogFragment login = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("loginDialog");
        login.getView().findViewById(R.id.login_douyu_forget).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(page).getWebViewClient();

        assertEquals("忘记密码", web.getSupportActionBar().getTitle());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/member/findpassword?"));
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertEquals("正在加载…", toast(web));
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertNull(toast(web));

        String next = ApiRequests.getCapiBaseUrl() + "member/findpassword/sent";
        client.shouldOverrideUrlLoading(page, next);
        assertEquals(next, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());

        client.shouldOverrideUrlLoading(page, ApiRequests.getCapiBaseUrl());
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        shadowOf(main).receiveResult(started.intent, shadowOf(web).getResultCode(), null);
        assertEquals(main.getString(R.string.forgot_submitted), toast(main));
    }
}

/*
 * Drives a screen section that shows a list under an optional pull-to-refresh layout, with an
 * optional text view that stands in when the list is empty. The constructor finds the section's
 * root view by id, then finds the refresh layout and the empty view inside it by fixed ids and
 * registers itself as their listener. Subclasses report emptiness through isEmpty and handle taps
 * on the empty view in onEmptyClick. The empty view switches between loading, idle and failure
 * texts, where idle and failure can end with a colored retry link. A shared failure flag decides,
 * together with the idle-retry flag, whether taps reach onEmptyClick.
 */
package com.quamedor.easyapp.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.misc.utils.ResourceUtil;
import com.quamedor.easyapp.misc.interfaces.IDestroyable;

public abstract class SwipeFramework implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IDestroyable {
    /**
     * Taken from the root view in the constructor and cleared by destroy, after which getContext
     * returns null.
     */
    private Context mContext = null;
    private TextView mEmptyView;
    private String mEmptyIdleText;
    private String mEmptyLoadingText;
    private String mEmptyFailureText;
    private String mEmptyRetryText;
    /**
     * Hex digits of an ARGB color with no '#' and no zero padding; for example 0xFF3F51B5 becomes
     * ff3f51b5, which is spliced into the retry link's font tag.
     */
    private String mEmptyRetryColor;
    private boolean mEmptyViewEnabled = true;
    private boolean mShowRetryWhenEmptyIdle = true;
    /**
     * True only between showEmptyFailure and the next showEmptyIdle or showEmptyLoading; while
     * true, onClick forwards taps even when idle retry is turned off.
     */
    private boolean mShowingFailure = false;
    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public SwipeFramework(@NonNull Activity activity, int rootViewId, int theRootViewId) {
        this(activity.getWindow().getDecorView(), rootViewId, theRootViewId);
    }

    /**
     * Before the fragment has created its view, getView gives null, so the main constructor throws
     * IllegalStateException.
     */
    public SwipeFramework(@NonNull Fragment fragment, int rootViewId, int theRootViewId) {
        this(fragment.getView(), rootViewId, theRootViewId);
    }

    public SwipeFramework(View rootView, int rootViewId, int theRootViewId) {
        if (rootView != null) {
            mContext = rootView.getContext();
        } else {
            throw new IllegalStateException("Cannot find a root view!");
        }
        // third entry of the theme colors is used for the retry link
        int color = ResourceUtil.obtainThemeColor(mContext)[2];
        Resources resources = mContext.getResources();

        // rootViewId is tried first and theRootViewId only as a fallback; if neither is found
        // under the given view, construction fails.
        if ((mRootView = rootView.findViewById(rootViewId)) == null
                && (mRootView = rootView.findViewById(theRootViewId)) == null) {
            throw new IllegalStateException("Cannot find a root view!");
        }

        // Pull-to-refresh is optional: without this child, the swipe setters do nothing and
        // isSwipeRefreshEnabled reports false.
        if ((mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout)) != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }

        // Texts and the retry color are loaded only when an empty view exists, and every
        // empty-view setter below does nothing without one, so the flags keep their defaults.
        if ((mEmptyView = (TextView) mRootView.findViewById(R.id.empty)) != null) {
            mEmptyView.setOnClickListener(this);
            mEmptyIdleText = resources.getString(R.string.empty_idle);
            mEmptyLoadingText = resources.getString(R.string.empty_loading);
            mEmptyFailureText = resources.getString(R.string.empty_failure);
            mEmptyRetryText = resources.getString(R.string.empty_retry);
            mEmptyRetryColor = Integer.toHexString(color);
        }
    }

    @Override
    public void destroy() {
        mContext = null;
    }

    public Context getContext() {
        return mContext;
    }

    public final View getRootView() {
        return mRootView;
    }

    /**
     * mRootView is never null once construction succeeds, so hide, show and isShowing need no null
     * check; isShowing is false for both GONE and INVISIBLE.
     */
    public final void hide() {
        mRootView.setVisibility(View.GONE);
    }

    public final void hideEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public abstract boolean isEmpty();

    public final boolean isEmptyViewEnabled() {
        return mEmptyView != null && mEmptyViewEnabled;
    }

    public final boolean isShowRetryWhenEmptyIdle() {
        return mEmptyView != null && mShowRetryWhenEmptyIdle;
    }

    public final boolean isShowing() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    public final boolean isSwipeRefreshEnabled() {
        return mSwipeRefreshLayout != null && mSwipeRefreshLayout.isEnabled();
    }

    /**
     * Builds the HTML suffix with a full-width comma; for example color ff3f51b5 and text retry
     * give ，<font color='#ff3f51b5'>retry</font>.
     */
    private String makeColorRetry() {
        return "，<font color='#" + mEmptyRetryColor + "'>" + mEmptyRetryText + "</font>";
    }

    @Override
    public void onClick(View v) {
        // Taps reach onEmptyClick while this flag is on, or while the failure text with its
        // retry link is shown.
        if (v.getId() == R.id.empty && (isShowRetryWhenEmptyIdle() || mShowingFailure)) {
            onEmptyClick();
        }
    }

    protected abstract void onEmptyClick();

    public final void setEmptyBackground(int resId) {
        if (mEmptyView != null) {
            mEmptyView.setBackgroundResource(resId);
        }
    }

    public final void setEmptyFailureText(String emptyFailureText) {
        if (mEmptyView != null) {
            mEmptyFailureText = emptyFailureText;
        }
    }

    public final void setEmptyIdleText(String emptyIdleText) {
        if (mEmptyView != null) {
            mEmptyIdleText = emptyIdleText;
        }
    }

    public final void setEmptyLoadingText(String emptyLoadingText) {
        if (mEmptyView != null) {
            mEmptyLoadingText = emptyLoadingText;
        }
    }

    public final void setEmptyRetryColor(int color) {
        if (mEmptyView != null) {
            mEmptyRetryColor = Integer.toHexString(color);
        }
    }

    /**
     * Redraws only when the empty view is enabled and the subclass reports no data, and that
     * redraw replaces any failure text on screen with idle text; otherwise the new text appears on
     * the next idle render.
     */
    public final void setEmptyRetryText(String emptyRetryText) {
        if (mEmptyView != null) {
            mEmptyRetryText = emptyRetryText;
            if (shouldShowEmpty()) {
                showEmptyIdle();
            }
        }
    }

    public final void setEmptyTextColor(int color) {
        if (mEmptyView != null) {
            mEmptyView.setTextColor(color);
        }
    }

    /**
     * Applies the flag at once: idle text if enabled and empty, otherwise the empty view is
     * hidden, whatever text it was showing.
     */
    public final void setEmptyViewEnabled(boolean enabled) {
        if (mEmptyView != null) {
            mEmptyViewEnabled = enabled;
            if (shouldShowEmpty()) {
                showEmptyIdle();
            } else {
                hideEmpty();
            }
        }
    }

    /**
     * Affects the next showEmptyIdle and immediately changes whether onClick forwards taps, but
     * the text already shown is not redrawn.
     */
    public final void setShowRetryWhenEmptyIdle(boolean showRetryWhenEmptyIdle) {
        if (mEmptyView != null) {
            mShowRetryWhenEmptyIdle = showRetryWhenEmptyIdle;
        }
    }

    public final void setSwipeRefreshEnabled(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    public void setSwipeRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    private boolean shouldShowEmpty() {
        return isEmptyViewEnabled() && isEmpty();
    }

    public final void show() {
        mRootView.setVisibility(View.VISIBLE);
    }

    protected abstract String getTag();

    private void showEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With info timeout the text becomes the failure text, then ！timeout, then the retry link;
     * null or empty info drops the exclamation mark and the detail.
     */
    public final void showEmptyFailure(String info) {
        if (mEmptyView != null) {
            String text;

            if (TextUtils.isEmpty(info)) {
                text = mEmptyFailureText + makeColorRetry();
            } else {
                text = mEmptyFailureText + "！" + info + makeColorRetry();
            }
            mEmptyView.setText(Html.fromHtml(text));
            mShowingFailure = true;
            showEmpty();
        }
    }

    public final void showEmptyIdle() {
        String text;

        if (mEmptyView != null) {
            mShowingFailure = false;
            // Uses the same flag that lets onClick forward taps, so in idle state the link appears
            // when taps work, as long as the flag has not changed since this render.
            if (isShowRetryWhenEmptyIdle()) {
                text = mEmptyIdleText + makeColorRetry();
                mEmptyView.setText(Html.fromHtml(text));
            } else {
                mEmptyView.setText(mEmptyIdleText);
            }
            showEmpty();
        }
    }

    public final void showEmptyLoading() {
        if (mEmptyView != null) {
            // Loading text is plain with no retry link and clears the failure flag, so taps are
            // forwarded only if idle retry is enabled.
            mEmptyView.setText(mEmptyLoadingText);
            mShowingFailure = false;
            showEmpty();
        }
    }

    private void startAnimate(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    private void stopAnimate(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}

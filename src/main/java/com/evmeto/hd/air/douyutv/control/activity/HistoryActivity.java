/*
 * Shows viewing history in a pager with a local (offline) tab and, only for a logged-in session,
 * an online tab. The clear, edit and cancel/ok controls act on the offline tab alone, and
 * checkMenu derives their visibility from the current page, whether the stored offline list is
 * empty, and mEditable. Edit, cancel and ok clicks switch the offline fragment's editable state
 * and then recompute the controls. Clear first asks for confirmation in a dialog, then wipes the
 * stored list. Fragments send their tab titles back through onReceiveDataFromFragment, which
 * rewrites the titles and refreshes the pager.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.fragment.OfflineHistoryFragment;
import com.evmeto.hd.air.douyutv.control.fragment.OnlineHistoryFragment;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectStringArray;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.pager.FragmentPagerFramework;
import com.quamedor.easyapp.pager.IFragmentParser;

import java.lang.ref.WeakReference;

import tv.douyu.danmaku.ShareUtil;
import tv.douyu.singleton.LocalDataStore;
import tv.douyu.singleton.SessionManager;

@InjectLayout
@InjectToolbar
public class HistoryActivity extends ActivityFramework implements ViewPager.OnPageChangeListener, IFragmentParser {
    @InjectView
    View history_clear;
    @InjectView
    View history_edit;
    @InjectView
    View history_edit_layout;
    /**
     * Tab titles indexed by pager position; entries 0 and 1 are replaced at runtime by
     * onReceiveDataFromFragment.
     */
    @InjectStringArray
    String[] history;
    private FragmentPagerFramework mHistoryResultPager;
    /**
     * Set only when the pager creates position 0. It yields null before that or once the fragment
     * is collected, and every caller checks for null.
     */
    private WeakReference<OfflineHistoryFragment> mOfflineHistoryFragmentRef;
    private AlertDialog mDialog = null;
    /**
     * True while the offline list is in edit mode; checkMenu uses it to choose between the edit
     * button and the cancel/ok layout.
     */
    private boolean mEditable = false;
    /**
     * Positive-button handler of the confirmation dialog. It saves a null offline history, takes
     * the fragment out of edit mode and recomputes the controls. If the offline fragment is no
     * longer reachable, nothing is cleared at all.
     */
    private DialogInterface.OnClickListener mClearClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            OfflineHistoryFragment fragment = getOfflineHistoryFragment();
            if (fragment != null) {
                LocalDataStore.getInstance().saveOfflineHistory(null);
                fragment.setEditable(false, false);
                mEditable = false;
                checkMenu();
            }
        }
    };

    /**
     * The intent carries no extras, matching the empty argument method.
     */
    public static Intent create(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);

        return intent;
    }

    @Override
    public void argument(Intent intent) {
    }

    private void checkMenu() {
        // Any page other than 0, or an empty stored offline list, hides all three controls.
        // Otherwise clear stays visible and mEditable picks edit or the cancel/ok group. Example:
        // page 0 with 3 stored items and mEditable true shows clear and the edit layout and hides
        // edit.
        if (mHistoryResultPager.getCurrentPage() != 0 || LocalDataStore.getInstance().getOfflineHistory().size() <= 0) {
            history_clear.setVisibility(View.GONE);
            history_edit.setVisibility(View.GONE);
            history_edit_layout.setVisibility(View.GONE);
        } else {
            if (mEditable) {
                history_clear.setVisibility(View.VISIBLE);
                history_edit.setVisibility(View.GONE);
                history_edit_layout.setVisibility(View.VISIBLE);
            } else {
                history_clear.setVisibility(View.VISIBLE);
                history_edit.setVisibility(View.VISIBLE);
                history_edit_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void config() {
        mHistoryResultPager = new FragmentPagerFramework(this);
        mHistoryResultPager.setFragmentParser(this);
        mHistoryResultPager.addOnPageChangeListener(this);
        // The dialog is built once and registered with the base activity; history_clear only shows
        // it.
        mDialog = new AlertDialog.Builder(this)
                .setTitle("确认清空本地记录？")
                .setPositiveButton(R.string.app_ok, mClearClickListener)
                .setNegativeButton(R.string.app_cancel, null)
                .create();
        this.registerDialog(mDialog);
        // checkMenu reads mHistoryResultPager, so it must run after the pager is created above.
        checkMenu();
        setToolbarTitle(R.string.app_history);
        setToolbarNavigation(R.drawable.pad_fragment_back);
    }

    @Override
    public Fragment createFragment(int position) {
        FragmentFramework fragment = null;
        switch (position) {
            case 0:
                fragment = OfflineHistoryFragment.create();
                mOfflineHistoryFragmentRef = new WeakReference<>((OfflineHistoryFragment) fragment);
                break;
            case 1:
                fragment = OnlineHistoryFragment.create();
                break;
        }

        return fragment;
    }

    @Override
    public int getFragmentCount() {
        // Two tabs for a logged-in session and one otherwise, so position 1 and title index 1 are
        // reached only when logged in.
        if (SessionManager.getInstance().isLoggedIn()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public String getFragmentTag(int position) {
        // Positions other than 0 and 1 get a null tag.
        String tag = null;
        switch (position) {
            case 0:
                tag = "offlineHistoryFragment";
                break;
            case 1:
                tag = "onlineHistoryFragment";
                break;
        }

        return tag;
    }

    @Override
    public String getFragmentTitle(int position) {
        // Indexes the injected array directly, so it must hold at least getFragmentCount()
        // entries.
        return history[position];
    }

    @Override
    public float getFragmentWidthScale(int position) {
        return 1f;
    }

    private OfflineHistoryFragment getOfflineHistoryFragment() {
        return mOfflineHistoryFragmentRef == null ? null : mOfflineHistoryFragmentRef.get();
    }

    /**
     * Only opens the confirmation dialog; the clearing itself happens in mClearClickListener.
     */
    @InjectClick
    void history_clear() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @InjectClick
    void history_edit() {
        OfflineHistoryFragment fragment = getOfflineHistoryFragment();
        // mEditable changes only if the fragment is still reachable, while checkMenu runs either
        // way.
        if (fragment != null) {
            fragment.setEditable(true, false);
            mEditable = true;
        }
        checkMenu();
    }

    @InjectClick
    void history_edit_cancel() {
        OfflineHistoryFragment fragment = getOfflineHistoryFragment();
        if (fragment != null) {
            // Same call the clear listener makes, with false as the second argument.
            fragment.setEditable(false, false);
            mEditable = false;
        }
        checkMenu();
    }

    @InjectClick
    void history_edit_ok() {
        OfflineHistoryFragment fragment = getOfflineHistoryFragment();
        if (fragment != null) {
            // Unlike cancel, this passes true as the second argument; it is the only call here
            // that does.
            fragment.setEditable(false, true);
            mEditable = false;
        }
        checkMenu();
    }

    @Override
    public void launch() {
        // The adapter is attached only at launch, after config has set the fragment parser. The
        // fragments and the weak reference exist from this point on.
        mHistoryResultPager.attachAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share helper receives each result after the base class has handled it.
        ShareUtil.onActivityResult2(HistoryActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        TokenHelper.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // No menu items are handled here.
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A tab switch changes whether page 0 is showing, so the controls are recomputed.
        checkMenu();
    }

    @Override
    public void onReceiveDataFromFragment(@NonNull String tag, @NonNull String action, @Nullable Object data) {
        // Messages that arrive while isViewInitialized is false are dropped entirely, titles
        // included.
        if (isViewInitialized()) {
            if (action.equals("offline")) {
                // data is cast to String, so senders must pass a String or null.
                history[0] = (String) data;
            } else if (action.equals("online")) {
                history[1] = (String) data;
            }
            // After a title change the pager is refreshed and the controls are recomputed.
            mHistoryResultPager.refreshAll();
            checkMenu();
        }
    }
}

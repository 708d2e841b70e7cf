/*
 * Base for activities shown as dialogs. It gives empty defaults for the framework's lifecycle
 * hooks, hides the toolbar, and sizes the window through DisPlayUtil after creation. It also
 * manages one shared progress dialog. Subclasses override only the hooks they need. They call
 * showLoadDialog before long work and dismissLoadDialog when it ends, and the two calls meet
 * through the mProgressDialog field.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.utils.DisPlayUtil;
import com.orhanobut.logger.Logger;

public class DialogActivityFramework extends ActivityFramework {
    /**
     * The one progress dialog that showLoadDialog reuses and dismissLoadDialog closes. It is null
     * until the first show and still points at the last dialog after dismissal.
     */
    public ProgressDialog mProgressDialog;


    @Override
    public void enquiryViews() {

    }

    @Override
    public void attachCallbacks() {
    }

    @Override
    public void configActivity() {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void startAction() {

    }

    @Override
    public void establishCallbacks() {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void acquireArguments(Intent intent) {

    }

    @Override
    public int getToolbarMenuId() {
        return 0;
    }

    @Override
    public void createMenu() {
        // Dialog-style screens show no toolbar, and subclasses that call super here keep that.
        hideToolbar();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super so the window exists before its size is set.
        DisPlayUtil.setDefaultDialogSize(this);
    }

    //=======================加载提示框===========================
    public void dismissLoadDialog() {
        // Does nothing when no dialog was ever shown or it is already closed, so callers may call
        // it on every completion path.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showLoadDialog() {
        // By default the back key cannot cancel the dialog.
        showLoadDialog(false);
    }


    public void showLoadDialog(boolean cancelable) {
        showLoadDialog(null, cancelable);
    }


    public void showLoadDialog(CharSequence message, boolean cancelable) {
        // A null message falls back to the built-in default loading text.
        if (message == null) {
            message = "加载中..";
        }
        try {
            // A new dialog is only created when none is showing, so repeated calls, such as two
            // quick submits, reuse the visible dialog instead of stacking new ones.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = ProgressDialog.show(this, null, message);
                // Touching outside never closes the dialog, and the cancelable flag on the next
                // line only governs the back key.
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            // Any exception from creating or showing the dialog is logged and swallowed, so the
            // caller carries on without a dialog.
            Logger.e(" progressDialog error", e);
        }
    }
}

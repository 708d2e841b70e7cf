/*
 * Asks the server for the latest app version and, when it differs from the running version, shows
 * an update dialog; otherwise it defers to subclass hooks for failure and up-to-date cases. One
 * executor is reused for every check, and the last dialog shown is kept so destroy can cancel the
 * request and dismiss it when the owner goes away.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import android.support.v4.app.FragmentActivity;

import com.evmeto.hd.air.douyutv.control.dialog.UpdateDialog;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.misc.utils.JsonUtil;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.misc.interfaces.IDestroyable;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Update;

public abstract class UpdateHelper implements IDestroyable {
    private UpdateDialog mUpdateDialog;
    private StringExecutor mStringExecutor = LoaderHelper.makeStringExecutor();

    public void checkUpdate(final FragmentActivity activity) {
        // Cancelling first keeps at most one check in flight when this is called repeatedly.
        mStringExecutor.cancel();
        mStringExecutor.request(ApiRequests.checkUpdate())
                .requestCallback(new IRequestCallback<String>() {
                    @Override
                    public void onFailure() {
                        onFailureUpdate();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Update update = JsonUtil.toObject(result, Update.class);
                        String currentVersion = ApiRequests.version;
                        // A null parse result ends silently: no hook runs and no dialog appears.
                        if (update != null) {
                            // Any string mismatch counts as an update, whether the server version
                            // is older or newer.
                            if (StringUtil.equals(currentVersion, update.getVersion())) {
                                onNonUpdate();
                            } else {
                                mUpdateDialog = UpdateDialog.create(update);
                                mUpdateDialog.show(activity.getSupportFragmentManager(), "updateDialog");
                            }
                        }
                    }
                }).execute(activity);
    }

    @Override
    public void destroy() {
        mStringExecutor.cancel();
        // Still null if no differing version has been shown yet.
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
        }
    }

    protected abstract void onFailureUpdate();

    protected abstract void onNonUpdate();
}

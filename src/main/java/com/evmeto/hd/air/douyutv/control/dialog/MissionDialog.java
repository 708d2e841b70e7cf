/*
 * Shows a web page of user missions inside a dialog and carries out the commands that page sends
 * back. config builds the web view with a JavaScript bridge named "Command" and a MissionHelper
 * whose callbacks reload the page or open the bind-email, bind-phone and user dialogs. Page loads
 * go through a token request: the data requestor asks TokenHelper for a token under the action
 * "load", and the token callback then points the web view at the user-task page. Commands arrive
 * as JSON on the bridge, are parsed into a Mission and handed through mHandler to the helper.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.evmeto.hd.air.douyutv.wrapper.helper.MissionHelper;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.misc.utils.JsonUtil;
import com.quamedor.easyapp.swipe.webview.IWebRequestor;
import com.quamedor.easyapp.swipe.webview.WebFramework;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

import tv.douyu.danmaku.ShareUtil;
import tv.douyu.model.bean.Mission;
import tv.douyu.model.bean.Reward;
import tv.douyu.api.ApiRequests;

@InjectLayout
public class MissionDialog extends DialogFramework {
    private WebFramework mMissionWeb;
    private UserDialog mUserDialog;
    private BindEmailDialog mBindEmailDialog;
    private BindMobileDialog mBindMobileDialog;
    /**
     * Bound to the looper of the thread that constructs the dialog, so missions posted from the
     * JavaScript bridge run there rather than on the bridge's own thread. It reads mMissionHelper,
     * so config must have run before any message is handled; returning false lets the Handler's
     * own handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mMissionHelper.executeMission((Mission) msg.obj);
            return false;
        }
    });

    @Override
    public void config() {
        mMissionWeb = new WebFramework(this);
        mMissionWeb.setJavaScriptEnabled(true);
        mMissionWeb.setDataRequestor(mWebRequestor);
        // The page calls Command.invokeCommand(json), which needs JavaScript enabled as set just
        // above.
        mMissionWeb.addJavascriptInterface(new MissionInterface(), "Command");
        mMissionHelper = new MissionHelper(getActivity()) {
            @Override
            protected void onRewardSuccess(Reward reward) {
                // A claimed reward reloads the mission page through launch.
                MissionDialog.this.launch();
            }

            @Override
            protected void onStartBindMail() {
                // Each child dialog is built on first use and registered for destruction once;
                // later requests reuse the same instance.
                if (mBindEmailDialog == null) {
                    mBindEmailDialog = BindEmailDialog.create();
                    registerDestroyable(mBindEmailDialog);
                }
                mBindEmailDialog.show(getChildFragmentManager(), "bindEmailDialog");
            }

            @Override
            protected void onStartBindPhone() {
                if (mBindMobileDialog == null) {
                    mBindMobileDialog = BindMobileDialog.create();
                    registerDestroyable(mBindMobileDialog);
                }
                mBindMobileDialog.show(getChildFragmentManager(), "bindMobileDialog");
            }

            @Override
            protected void onStartEditAvatar() {
                if (mUserDialog == null) {
                    mUserDialog = UserDialog.create();
                    registerDestroyable(mUserDialog);
                }
                mUserDialog.show(getChildFragmentManager(), "userDialog");
            }
        };
        // The helper is tied to this dialog's lifetime through registerDestroyable, like the child
        // dialogs.
        registerDestroyable(mMissionHelper);
    }

    @Override
    public void launch() {
        mMissionWeb.onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult2(getActivity(), requestCode, resultCode, data);
    }

    private MissionHelper mMissionHelper;
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onLongTokenExpired() {
        }

        @Override
        public void onTokenRequested(String action, String token) {
            // Only the "load" action is handled; tokens requested under any other action are
            // ignored. The base address comes from the douyutv.api.base system property when set,
            // with a built-in default otherwise.
            switch (action) {
                case "load":
                    mMissionWeb.from(System.getProperty("douyutv.api.base", "https://capi.example/"), ApiRequests.getNcPageUserTask(token));
                    break;
            }
        }
    };
    private IWebRequestor mWebRequestor = new IWebRequestor() {
        @Override
        public void onFinishRequest() {
        }

        @Override
        public void onRequestData() {
            // Every data request first fetches a token; the page itself is loaded only later, in
            // onTokenRequested.
            TokenHelper.requestToken(getActivity(), "load", mTokenCallback);
        }
    };

    private class MissionInterface implements Serializable {
        @JavascriptInterface
        public void invokeCommand(String json) {
            Logger.d("invokeCommand " + json);
            Mission mission = JsonUtil.toObject(json, Mission.class);
            // A null parse result is dropped without sending a message.
            if (mission != null) {
                Message msg = mHandler.obtainMessage();
                msg.obj = mission;
                msg.sendToTarget();
            }
        }
    }

    public static MissionDialog create() {
        return new MissionDialog();
    }

    @Override
    public void argument(Bundle arguments) {

    }
}

/*
 * Shows the mission page in a WebView and runs the missions the page asks for. Page JavaScript
 * calls Command.invokeCommand with JSON, which is parsed into a Mission and posted through
 * mHandler so that MissionHelper executes it. When the helper reports a validated reward,
 * startAction reloads the page. The page is only loaded while the user is authorized. enquiryViews
 * creates both helpers, so it must run before startAction and onDestroy.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.MissionHelperImpl;
import com.quamedor.easyapp.frameworks.webview.WebFramework;
import com.quamedor.easyapp.utils.JsonUtil;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

import tv.douyu.helper.MissionHelper;
import tv.douyu.misc.api.API;
import tv.douyu.model.bean.Mission;
import tv.douyu.singleton.UserManager;

public class MissionActivity extends DialogActivityFramework {
    public static Intent create (Context context) {
        return new Intent(context, MissionActivity.class);
    }

    /**
     * Created along with the activity, so messages are handled on its thread. JavaScript interface
     * calls arrive on a WebView background thread, and this hop moves executeMission off that
     * thread.
     */
    private Handler mHandler = new Handler (new Handler.Callback () {
        @Override
        public boolean handleMessage (Message msg) {
            mMissionHelper.executeMission ((Mission) msg.obj);
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
    MissionHelper mMissionHelper;
    private WebFramework mMissionWebHelper;

    @Override
    public void acquireArguments (Intent intent) {
    }

    @Override
    public void attachCallbacks () {

    }

    @Override
    public void configActivity () {

    }

    @Override
    public void createMenu () {
        setToolbarTitle (R.string.app_mission);
        enableDefaultToolbarNavigation ();
    }

    @Override
    public void enquiryViews () {
        super.enquiryViews ();
        mMissionWebHelper = new WebFramework (this);
        mMissionWebHelper.setJavaScriptEnabled (true);
        // Exposes MissionInterface to page scripts under the name Command. JavaScript is enabled
        // on the line above, which is what makes it reachable.
        mMissionWebHelper.addJavascriptInterface (new MissionInterface (), "Command");
        // Anonymous subclass, so that a successful reward validation reloads the mission page.
        mMissionHelper = new MissionHelperImpl (this) {
            protected void onRewardValidateSuccess () {
                MissionActivity.this.startAction ();
            }
        };
    }

    @Override
    public void establishCallbacks () {

    }

    @Override
    public int getLayoutId () {
        return R.layout.activity_mission;
    }

    @Override
    protected void onDestroy () {
        // Dismissed before super tears down the activity, so nothing the helper shows outlives it.
        mMissionHelper.dismiss ();
        super.onDestroy ();
    }


    @Override
    public void startAction () {
        // Without an authorized user, nothing is loaded.
        if (UserManager.getInstance ().isAuthorized ()) {
            mMissionWebHelper.from ("https://capi.example/",API.getMission());
        }
    }

    private class MissionInterface implements Serializable {
        @JavascriptInterface
        public void invokeCommand (String command) {
            Logger.e ("invokeCommand " + command, new Object[0]);
            // When JsonUtil returns null the command is ignored, and only a parsed Mission is
            // posted.
            Mission mission = JsonUtil.toObject (command, Mission.class);

            if (mission != null) {
                // obtainMessage takes a pooled message already targeted at mHandler, so
                // sendToTarget delivers it to handleMessage above.
                Message msg = mHandler.obtainMessage ();
                msg.obj = mission;
                msg.sendToTarget ();
            }
        }
    }
}

/*
 * Shows a splash screen, then after a three-second delay opens MainActivity and exits. If a saved
 * nickname and password exist but the session is not logged in, it first logs in with them.
 * Success and failure both schedule the same delayed switch. On success, the stored password is
 * cleared and the returned token is saved in the session.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;

import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.SSOToken;
import tv.douyu.singleton.SessionManager;

@InjectLayout
public class SplashActivity extends ActivityFramework {
    private Handler mHandler = new Handler();
    /**
     * Shared by every path that schedules the switch, so onBackPressed can cancel whichever one
     * was posted.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            start(MainActivity.create(getContext()));
            exit();
        }
    };

    @Override
    public void argument(Intent intent) {

    }

    @Override
    public void config() {

    }

    @Override
    public void launch() {
        final SessionManager userManager = SessionManager.getInstance();
        String nickname_account = userManager.getUserNickname();
        String password = PreferenceHelper.readString("password", null);

        // A login is tried only when both credentials are present and no session is active;
        // otherwise the splash just waits.
        if (nickname_account != null && password != null && !userManager.isLoggedIn()) {
            LoaderHelper.makeStringExecutor().request(ApiRequests.login(nickname_account, password)).requestCallback(new IRequestCallback<String>() {
                @Override
                public void onFailure() {
                    mHandler.postDelayed(mRunnable, 3000);
                }

                @Override
                public void onSuccess(String data) {
                    // The password is dropped once the login succeeds, so a later start will not
                    // try it again.
                    PreferenceHelper.writeString("password", null);

                    // The token is parsed from the data field of the response.
                    userManager.saveSsoToken(Parser.parseObject(data, SSOToken.class, "data"));

                    mHandler.postDelayed(mRunnable, 3000);
                }
            }).execute(this);
        } else {
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    @Override
    public void onBackPressed() {
        // Removing the pending runnable keeps MainActivity from opening after the user has backed
        // out.
        mHandler.removeCallbacks(mRunnable);
        exit();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}

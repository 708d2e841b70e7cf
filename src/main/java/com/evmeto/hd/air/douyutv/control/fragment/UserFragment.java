/*
 * Shows the signed-in user's avatar and nickname from SessionManager and offers follow, login and
 * mission actions. Each action first asks TokenHelper for a token of a matching type. The shared
 * callback then uses that type to open the follow list or to ask the activity to show a dialog.
 * update redraws the header on launch, on refresh, and when the activity sends the refresh tag.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.control.activity.FollowActivity;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.StringUtil;

import tv.douyu.model.bean.User;
import tv.douyu.singleton.SessionManager;

@InjectLayout
public class UserFragment extends FragmentFramework {
    @InjectView
    ImageView user_avatar;
    @InjectView
    TextView user_name;
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onTokenRequested(String tokenType, String token) {
            // Only the token type decides what happens; the token value is unused, and any type
            // other than these three does nothing.
            switch (tokenType) {
                case "user":
                    sendDataToActivity("showUserDialog", null);
                    break;
                case "follow":
                    start(new Intent(getContext(), FollowActivity.class));
                    break;
                case "mission":
                    sendDataToActivity("showMissionDialog", null);
                    break;
            }
        }

        @Override
        public void onLongTokenExpired() {

        }
    };

    public static UserFragment create() {
        return new UserFragment();
    }

    @Override
    public void argument(Bundle arguments) {
        setRefreshTime(0);
    }

    @Override
    public void config() {
    }

    @Override
    public void launch() {
        update();
    }

    @Override
    public void onReceiveDataFromActivity(@NonNull String tag, @Nullable Object data) {
        if (tag.equals("refresh")) {
            update();
        }
    }

    @Override
    public void onRefresh() {
        update();
    }

    /**
     * Reads the current user from SessionManager on each call; it touches the injected views, so
     * it must run after injection has filled user_avatar and user_name.
     */
    public void update() {
        User user;
        SessionManager sessionManager = SessionManager.getInstance();

        user = sessionManager.getUser();
        if (user != null) {
            // The avatar URL comes from the session manager, not from the User object.
            user_avatar.setImageURI(Uri.parse(sessionManager.getAvatarUrl()));
            if (StringUtil.isEmpty(user.getNickname())) {
                user_name.setText("未设置");
            } else {
                user_name.setText(user.getNickname());
            }
        } else {
            // With no user, the name shows a fixed label and the avatar image is cleared.
            user_name.setText("未登录");
            user_avatar.setImageURI(null);
        }
    }

    @InjectClick
    void user_follow() {
        TokenHelper.requestToken(getActivity(), "follow", mTokenCallback);
    }

    @InjectClick
    void user_login() {
        TokenHelper.requestToken(getActivity(), "user", mTokenCallback);
    }

    @InjectClick
    void user_mission() {
        TokenHelper.requestToken(getActivity(), "mission", mTokenCallback);
    }
}

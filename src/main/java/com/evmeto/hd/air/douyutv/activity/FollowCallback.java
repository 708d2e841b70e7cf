/*
 * Handles the reply to a follow request: the exact success text clears the in-progress flag and
 * raises the follower count, while an error rolls the button back to not-following and shows a
 * toast.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.callback.FollowAddCallback;
import com.evmeto.hd.air.douyutv.util.LogUtil;

class FollowCallback extends FollowAddCallback {

    final RoomActivity activity;

    FollowCallback(final RoomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // A result that is not a String throws ClassCastException here.
        onData((String) o);
    }

    @Override
    public void onData(String data) {
        super.onData(data);

        // Any other text leaves followInProgress and the count unchanged.
        if ("关注成功".equals(data)) {
            LogUtil.d("RoomActivity", "add Follow success");
            activity.followInProgress = false;
            RoomActivity.updateFollowCount(activity, true);
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        activity.isFollowing = false;
        RoomActivity.setFollowButtonState(activity, activity.isFollowing);
        activity.followInProgress = false;
        activity.toastUtils.show("关注失败");
    }
}

/*
 * Handles the reply to an unfollow request: the exact success text clears the in-progress flag and
 * lowers the follower count, while an error restores the following state and shows a toast.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.callback.FollowingdelCallback;

class UnfollowCallback extends FollowingdelCallback {

    final RoomActivity activity;

    UnfollowCallback(final RoomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // A result that is not a String throws ClassCastException.
        this.onData((String) o);
    }

    @Override
    public void onData(String data) {
        super.onData(data);

        // Any other text leaves followInProgress set.
        if ("取消关注成功".equals(data)) {
            activity.followInProgress = false;
            RoomActivity.updateFollowCount(activity, false);
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        activity.followInProgress = false;
        activity.isFollowing = true;
        RoomActivity.setFollowButtonState(activity, activity.isFollowing);
        activity.toastUtils.show("取消关注失败");
    }
}

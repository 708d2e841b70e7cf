/*
 * Sets the follow button from a follow-status check: a result of 1 means following, and any other
 * value means not following.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.callback.FollowingCheckCallback;

class RoomFollowCheckCallback extends FollowingCheckCallback {

    final RoomActivity activity;

    RoomFollowCheckCallback(final RoomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer integer) {
        super.onSuccess(integer);
        // integer is unboxed for the comparison, so a null result throws.
        activity.isFollowing = (1 == integer);
        RoomActivity.setFollowButtonState(activity, activity.isFollowing);
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
    }
}

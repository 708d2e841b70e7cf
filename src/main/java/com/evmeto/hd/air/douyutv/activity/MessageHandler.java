/*
 * Runs UI updates for the room screen on the handler's thread, keyed by Message.what. Callbacks
 * such as PositionUpdateListener and RoomInfoCallback post codes here instead of touching views
 * themselves. Most cases read or write fields of the shared RoomActivity: they show toasts, toggle
 * loading and progress views, append chat rows and resize the video. Unknown codes are ignored.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.danmaku.bean.DanmakuBean;

class MessageHandler extends Handler {

    final RoomActivity activity;

    MessageHandler(final RoomActivity activity) {
        // Handler() binds to the Looper of the thread that creates it, so this must be built on
        // the UI thread for the view changes below to be legal.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 8:
                activity.updateViewState();
                break;
            case 819:
                // The top panel may be absent, and then only the speed info is cleared; roomBean
                // must be set before 819 is sent.
                if (activity.playerPanels.findPanel("top") != null) {
                    TextView titleTxt = (TextView) activity.playerPanels.findPanel("top").findViewById(R.id.view_player_topPanel_vedioTitle);
                    titleTxt.setText(activity.roomBean.getName());
                }
                activity.clearSpeedInfo();
                break;
            case 1092:
                // Panels hide only when they are unlocked and neither the settings popup nor the
                // menu popup is showing.
                if (!activity.panelsLocked && !RoomActivity.isPopupShowing(activity, activity.settingsPopup) && !RoomActivity.isPopupShowing(activity, activity.menuPopup)) {
                    activity.hideControlPanels();
                }
                break;
            case 7:
                // arg1 carries the server's error code for a rejected chat message
                switch (msg.arg1) {
                    case 290: {
                        // The cooldown shown comes from the activity's field, not from the
                        // message.
                        activity.toastUtils.show(String.format("您的发言CD还有%d秒", activity.chatCooldownSeconds));
                        break;
                    }
                    case 2: {
                        activity.toastUtils.show("您被禁止发言");
                        break;
                    }
                    case 208: {
                        activity.toastUtils.show("用户未找到");
                        break;
                    }
                    case 288: {
                        activity.toastUtils.show("被管理员限制发言");
                        break;
                    }
                    case 289: {
                        activity.toastUtils.show("聊天内容重复");
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            case 69905:
                // obj must be a DanmakuBean; the list is changed and the adapter notified on this
                // same thread, which keeps them in step.
                activity.chatMessages.add((DanmakuBean) msg.obj);
                activity.chatAdapter.notifyDataSetChanged();
                break;
            case 9:
                activity.toastUtils.show("该房间未开播!");
                break;
            case 11:
                activity.toastUtils.show("发送消息出错，您被禁止发言");
                break;
            case 34:
                // arg1 == 1 means playback position advanced, so loading is hidden
                if (1 == msg.arg1) {
                    activity.loadingIndicator.setVisibility(View.GONE);
                    activity.loading_layout.setVisibility(View.GONE);
                } else {
                    activity.loadingIndicator.setVisibility(View.VISIBLE);
                    activity.loading_layout.setVisibility(View.VISIBLE);
                    // In the stalled case the last download speed is shown, e.g. " 120 kb/s".
                    activity.text_loading.setText(String.format(" %s kb/s", activity.downloadSpeed));
                }
                break;
            case 273:
                // Ends a brightness adjustment: the bar hides and both flags reset, so the next
                // gesture starts fresh.
                activity.bright_progressBar.setVisibility(View.GONE);
                activity.brightnessAdjusting = false;
                activity.brightnessAdjusted = false;
                break;
            case 4369:
                // Same reset for the volume bar and its two flags.
                activity.volume_progressBar.setVisibility(View.GONE);
                activity.volumeAdjusting = false;
                activity.volumeAdjusted = false;
                break;
            case 21845:
                activity.refreshDynamicInfo();
                break;
            case 0:
                // Each message adds one second to elapsedTime, e.g. 59 becomes 60.
                activity.elapsedTime.setSeconds(1 + activity.elapsedTime.getSeconds());
                break;
            case 6:
                // Resizes the player to the full screen size in pixels, using the current
                // scaleMode.
                activity.mVideoView.resize(activity.displayMetrics.widthPixels, activity.displayMetrics.heightPixels, activity.scaleMode);
                break;
            case 5:
                // Hides the player surface and at once shows it again, so it ends up VISIBLE.
                activity.mUplaySurfaceView.setVisibility(View.GONE);
                activity.mUplaySurfaceView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}

/*
 * Abstract base fragment for a video player: a VideoView, a NativeDanmakuView overlay and a
 * ControllerLayout that takes gestures. enquiryViews looks up the three views, and attachCallbacks
 * then registers this fragment as their media and gesture listener, so the views must be found
 * first. Playback events go out to the activity as bundles keyed by PlayerInfo INFO_ constants.
 * Commands come in through onReceiveDataFromActivity under ACTION_ and FULLSCREEN_ keys and are
 * mapped to open, pause, stop and fullscreen methods. The gesture callbacks here do nothing and
 * return false, leaving gesture handling to subclasses.
 */
package tv.douyu.framework;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.quamedor.easyapp.frameworks.base.FragmentFramework;
import com.quamedor.easyapp.helpers.GestureHelper;
import com.quamedor.easyapp.utils.BundleUtil;

import tv.douyu.callback.OnMediaListener;
import tv.douyu.library.R;
import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.widget.danmakuview.NativeDanmakuView;
import tv.douyu.widget.media.VideoView;
import tv.douyu.widget.media.controller.ControllerLayout;
import tv.douyu.widget.media.controller.IControllerWidget;

public abstract class PlayerFragmentFramework extends FragmentFramework implements GestureHelper.OnGestureListener, OnMediaListener {
    private ControllerLayout controllerLayout;
    private NativeDanmakuView danmakuView;
    /**
     * Read only when a video is opened, so changing it later does not start danmaku for the video
     * already playing.
     */
    protected boolean danmakuEnabled = true;
    protected boolean fullscreen = false;
    /**
     * These three bundles carry no value and are built once and reused; only media-status bundles
     * are built per event, because they carry the status.
     */
    private Bundle hideProgressBundle = BundleUtil.create(PlayerInfo.INFO_HIDE_PROGRESS, null);
    private Bundle preparedBundle = BundleUtil.create(PlayerInfo.INFO_PREPARED, null);
    private Bundle showProgressBundle = BundleUtil.create(PlayerInfo.INFO_SHOW_PROGRESS, null);
    private VideoView videoView;

    public PlayerFragmentFramework() {
        super(true);
    }

    /**
     * Needs enquiryViews to have run, otherwise controllerLayout is still null.
     */
    protected void addControllerWidget(String key, IControllerWidget widget) {
        controllerLayout.addWidget(key, widget);
    }

    @Override
    public void acquireArguments(Bundle arguments) {

    }

    @Override
    public void attachCallbacks() {
        // Relies on enquiryViews having set both views; called before that, these lines throw a
        // NullPointerException.
        videoView.setOnMediaListener(this);
        controllerLayout.setOnGestureListener(this);
    }

    private Bundle createMediaStatusBundle(MediaStatus status) {
        // Built fresh per call because each event carries its own MediaStatus value under
        // INFO_MEDIA_STATUS.
        return BundleUtil.create(PlayerInfo.INFO_MEDIA_STATUS, status);
    }

    @Override
    public void enquiryViews() {
        // The casts tie this class to a layout that has these three ids with these exact view
        // types.
        videoView = (VideoView) findViewById(R.id.player_video);
        danmakuView = (NativeDanmakuView) findViewById(R.id.player_danmaku);
        controllerLayout = (ControllerLayout) findViewById(R.id.player_controller);
    }

    @Override
    public void establishCallbacks() {

    }

    @Override
    public void startAction() {

    }

    protected boolean isControllerShown() {
        return controllerLayout.isShowing();
    }

    @Override
    public void onDestroyView() {
        // The controller is released before the superclass tears down the view hierarchy.
        controllerLayout.release();
        super.onDestroyView();
    }

    /**
     * Gesture hooks that return false leave the gesture unconsumed by default; subclasses override
     * the ones they need.
     */
    @Override
    public boolean onDown(float x, float y) {
        return false;
    }

    @Override
    public void onHideProgress() {
        sendDataToActivity(hideProgressBundle);
    }

    @Override
    public void onMediaStatus(MediaStatus status) {
        sendDataToActivity(createMediaStatusBundle(status));
    }

    @Override
    public boolean onPointerDown() {
        return false;
    }

    @Override
    public boolean onPointerUp() {
        return false;
    }

    @Override
    public void onPrepared() {
        sendDataToActivity(preparedBundle);
    }

    @Override
    public boolean onScale(float value, float x, float y, long time) {
        return false;
    }

    @Override
    public boolean onScroll(float deltaX, float deltaY, long time) {
        return false;
    }

    @Override
    public void onShowProgress() {
        sendDataToActivity(showProgressBundle);
    }

    @Override
    public void onTap(float x, float y, int taps) {

    }

    @Override
    public boolean onUp() {
        return false;
    }

    protected void openVideo(String url) {
        videoView.open(url);
        // Danmaku is started right after the open call and only when enabled at this moment.
        if (danmakuEnabled) {
            danmakuView.startDanmaku();
        }
    }

    @Override
    public void onReceiveDataFromActivity(@NonNull Bundle data) {
        // At most one command runs per bundle, checked in this order; a bundle with both
        // ACTION_PAUSE and ACTION_OPEN only pauses.
        if (data.containsKey(PlayerInfo.ACTION_PAUSE)) {
            pausePlayback();
        } else if (data.containsKey(PlayerInfo.ACTION_STOP)) {
            stopPlayback();
        } else if (data.containsKey(PlayerInfo.ACTION_OPEN)) {
            openVideo(data.getString(PlayerInfo.ACTION_OPEN));
        } else if (data.containsKey(PlayerInfo.DANMAKU_ADD)) {
            // Danmaku entries are not handled here.
        } else if (data.containsKey(PlayerInfo.FULLSCREEN_ENTER)) {
            enterFullscreen();
        } else if (data.containsKey(PlayerInfo.FULLSCREEN_EXIT)) {
            exitFullscreen();
        }
    }

    protected void pausePlayback() {
        videoView.stopPlayback();
        danmakuView.stopDanmaku();
    }

    protected void stopPlayback() {
        videoView.stopPlayback();
        danmakuView.stopDanmaku();
    }

    protected void enterFullscreen() {
        // The flag is updated before refreshLayout, so it already holds the new state during the
        // refresh; subclasses can read it through the protected field.
        fullscreen = true;
        videoView.refreshLayout();
    }

    protected void exitFullscreen() {
        fullscreen = false;
        videoView.refreshLayout();
    }

    protected void setControllerEnabled(boolean enabled) {
        controllerLayout.setControllerEnabled(enabled);
    }

    protected void setControllerShown(boolean shown) {
        controllerLayout.setShown(shown);
    }
}

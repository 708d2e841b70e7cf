/*
 * Runs the middle layer of a media player controller. It has a gift button that slides in from the
 * left, a ball icon and ball panel that slide in from the right, a progress and lag overlay, and a
 * touch area that turns vertical drags into brightness or volume changes and pinches into
 * full-screen toggles. Touches on the gesture view go through a GestureHelper, which calls back
 * onDown, onPointerDown, onScale, onScroll, onPointerUp, onTap and onUp. onDown and onPointerDown
 * set a shared gesture mode that the later callbacks read. Player, screen and account behavior
 * comes from abstract hooks a subclass supplies. Slide targets come from measured view sizes, so
 * placement is right only once layout has measured the views.
 */
package tv.douyu.widget.mediacontroller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.helpers.GestureHelper;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.circluarprogresses.CircularProgressView;

import tv.douyu.library.R;

public abstract class MiddleController implements View.OnClickListener, View.OnTouchListener, GestureHelper.OnGestureListener {
    /**
     * Values stored in mGestureMode: onDown sets NONE, BRIGHTNESS or VOLUME, onPointerDown sets
     * SCALE, and onUp decides from it what to save.
     */
    private static final int GESTURE_BRIGHTNESS = 1;
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SCALE = 3;
    private static final int GESTURE_VOLUME = 2;
    private View controller_middle;
    /**
     * Working brightness during a drag, read from getBrightness in onDown and kept between 0.04
     * and 1.0 by onScroll.
     */
    private float mBrightness;
    /**
     * Baseline a pinch starts from; onPointerUp compares mScale with it to pick entering or
     * exiting full screen.
     */
    private float mDownScale = 1.0f;
    /**
     * While false, onScale and onScroll change nothing, so pinches and drags have no effect until
     * setGestureEnabled(true).
     */
    private boolean mGestureEnabled = false;
    private GestureHelper mGestureHelper;
    private int mGestureMode = 0;
    private ViewAnimator mGiftAnimator;
    /**
     * Read once in the constructor; volume steps are clamped to it and divided by it for the
     * percentage shown.
     */
    private int mMaxVolume;
    /**
     * Running product of every scale factor reported since the second finger went down.
     */
    private float mScale = 1.0f;
    private ViewAnimator mSendAnimator;
    /**
     * Set again by onUp after each gesture and cleared by the first large scroll step in onScroll.
     */
    private boolean mScrollLocked = true;
    /**
     * Working volume in the player's integer steps, read from getVolume in onDown.
     */
    private int mVolume;
    private String media_buffering;
    private View middle_ball_icon;
    private View middle_ball_panel;
    private ViewAnimator mBallIconAnimator;
    private ViewAnimator mBallPanelAnimator;
    private View middle_ball_panel_animate;
    private View middle_ball_panel_info;
    private View middle_ball_panel_send;
    private View middle_gesture;
    private View middle_gesture_icon;
    private View middle_gesture_icon_brightness;
    private CircularProgressView middle_gesture_icon_progress;
    private TextView middle_gesture_icon_text;
    private View middle_gesture_icon_volume;
    private View middle_gift;
    private CircularProgressView middle_gift_progress;
    private View middle_gift_receive;
    private View middle_gift_receive_ready;
    private View middle_progress;
    private View middle_progress_lag;
    private TextView middle_progress_text;
    private CircularProgressView middle_progress_view;

    /**
     * Every child view is looked up by id in parent, so parent's layout must contain all of them.
     * If parent has not been measured yet, relocate reads zero sizes here and has to be called
     * again after layout.
     */
    public MiddleController(View parent) {
        this.controller_middle = parent.findViewById(R.id.controller_middle);
        this.middle_gesture = parent.findViewById(R.id.middle_gesture);
        this.middle_gesture_icon = parent.findViewById(R.id.middle_gesture_icon);
        this.middle_gesture_icon_brightness = parent.findViewById(R.id.middle_gesture_icon_brightness);
        this.middle_gesture_icon_progress = (CircularProgressView) parent.findViewById(R.id.middle_gesture_icon_progress);
        this.middle_gesture_icon_text = (TextView) parent.findViewById(R.id.middle_gesture_icon_text);
        this.middle_gesture_icon_volume = parent.findViewById(R.id.middle_gesture_icon_volume);
        this.middle_gift = parent.findViewById(R.id.middle_gift);
        this.middle_gift_progress = (CircularProgressView) parent.findViewById(R.id.middle_gift_progress);
        this.middle_gift_receive = parent.findViewById(R.id.middle_gift_receive);
        this.middle_gift_receive_ready = parent.findViewById(R.id.middle_gift_receive_ready);
        this.middle_ball_icon = parent.findViewById(R.id.middle_ball_icon);
        this.middle_ball_panel = parent.findViewById(R.id.middle_ball_panel);
        this.middle_ball_panel_info = parent.findViewById(R.id.middle_ball_panel_info);
        this.middle_ball_panel_animate = parent.findViewById(R.id.middle_ball_panel_animate);
        this.middle_ball_panel_send = parent.findViewById(R.id.middle_ball_panel_send);
        this.middle_progress = parent.findViewById(R.id.middle_progress);
        this.middle_progress_text = (TextView) parent.findViewById(R.id.middle_progress_text);
        this.middle_progress_view = (CircularProgressView) parent.findViewById(R.id.middle_progress_view);
        this.middle_progress_lag = parent.findViewById(R.id.middle_progress_lag);
        this.mGiftAnimator = ViewAnimator.animate(this.middle_gift);
        this.mBallIconAnimator = ViewAnimator.animate(this.middle_ball_icon);
        this.mBallPanelAnimator = ViewAnimator.animate(this.middle_ball_panel);
        relocate();
        this.mSendAnimator = ViewAnimator.animate(this.middle_ball_panel_animate);
        this.media_buffering = parent.getResources().getString(R.string.media_buffering);
        // This object is the helper's listener; enabling pointers makes a second finger produce
        // onPointerDown, onScale and onPointerUp.
        this.mGestureHelper = new GestureHelper(this);
        this.mGestureHelper.setPointerEnabled(true);
        this.middle_gesture.setOnTouchListener(this);
        this.middle_gift.setOnClickListener(this);
        this.middle_ball_icon.setOnClickListener(this);
        this.middle_ball_panel_send.setOnClickListener(this);
        // getMaxVolume is an abstract hook called from a constructor, so a subclass override runs
        // before that subclass's own fields are initialized.
        this.mMaxVolume = getMaxVolume();
    }

    protected abstract float getBrightness();

    protected abstract int getGiftFlag();

    protected abstract int getMaxVolume();

    protected abstract int getVolume();

    protected abstract boolean isDanmakuConnected();

    protected abstract boolean isFullScreenMode();

    protected abstract boolean isLocked();

    protected abstract void onEnterFullScreen();

    protected abstract void onExecuteGift();

    protected abstract void onExitFullScreen();

    protected abstract void onGestureClick();

    protected abstract void onGiftComplete();

    protected abstract void onGiftRemains();

    protected abstract void onHideAll(boolean z);

    protected abstract void onSendBalls();

    protected abstract void onStopHideCount();

    protected abstract void saveBrightness();

    protected abstract void saveVolume();

    protected abstract void setBrightness(float f);

    protected abstract void setVolume(int i);

    protected abstract boolean validateDanmaku();

    protected abstract boolean validateLogin(boolean z);

    /**
     * Slides all three side views out, passing hideAll unchanged to each ViewAnimator.play call.
     */
    public void hide(boolean hideAll) {
        hideGift(hideAll);
        hideBallIcon(hideAll);
        hideBallPanel(hideAll);
    }

    private void hideBallIcon(boolean hideAll) {
        // Sends the icon to x equal to the container width, just past its right edge, and makes it
        // INVISIBLE (4) when the animation ends.
        this.mBallIconAnimator.clear().x((float) this.controller_middle.getMeasuredWidth()).visibilityEnd(4).play(hideAll);
    }

    private void hideBallPanel(boolean hideAll) {
        this.mBallPanelAnimator.clear().x((float) this.controller_middle.getMeasuredWidth()).visibilityEnd(4).play(hideAll);
    }

    public void hideGesture() {
        // 8 is View.GONE; the ring is reset so the next gesture starts empty.
        this.middle_gesture_icon.setVisibility(8);
        setGestureProgress(0.0f);
    }

    private void hideGift(boolean hideAll) {
        // The gift sits at the left, so it exits to minus its own width; a 120-pixel-wide view
        // ends at x = -120.
        this.mGiftAnimator.clear().x((float) (-this.middle_gift.getMeasuredWidth())).visibilityEnd(4).play(hideAll);
    }

    public void hideLag() {
        this.middle_progress_lag.setVisibility(8);
    }

    public void hideProgress() {
        this.middle_progress_view.setProgress(0.0f);
        this.middle_progress.setVisibility(8);
    }

    /**
     * Visibility 0 is View.VISIBLE; the progress, lag and gesture overlays do not count.
     */
    public boolean isShowing() {
        return this.middle_gift.getVisibility() == 0
                || this.middle_ball_icon.getVisibility() == 0
                || this.middle_ball_panel.getVisibility() == 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.middle_gift) {
            // Flag 0 runs onGiftRemains, 1 runs onExecuteGift and 2 runs onGiftComplete; any other
            // value does nothing.
            switch (getGiftFlag()) {
                case 0:
                    onGiftRemains();
                    break;
                case 1:
                    onExecuteGift();
                    break;
                case 2:
                    onGiftComplete();
                    break;
                default:
                    break;
            }
        } else if (id == R.id.middle_ball_icon) {
            // validateDanmaku runs only if validateLogin passes. Then the other overlays are
            // hidden and the ball icon is replaced by the panel.
            if (validateLogin(true) && validateDanmaku()) {
                onHideAll(true);
                hideGift(true);
                hideBallIcon(true);
                showBallPanel(true);
            }
        } else if (id == R.id.middle_ball_panel_send) {
            onSendBalls();
        }
    }

    /**
     * The top quarter of the gesture view selects no mode. Below it, the left half controls
     * brightness and the right half volume. For a 1080 by 600 view, a touch at (300, 400) lies
     * below 150 and left of 540, so it picks brightness. The current value is read here so drags
     * adjust from it.
     */
    public boolean onDown(float x, float y) {
        if (y > ((float) (this.middle_gesture.getMeasuredHeight() / 4))) {
            if (x < ((float) (this.middle_gesture.getMeasuredWidth() / 2))) {
                this.mGestureMode = GESTURE_BRIGHTNESS;
                this.mBrightness = getBrightness();
            } else {
                this.mGestureMode = GESTURE_VOLUME;
                this.mVolume = getVolume();
            }
        } else {
            this.mGestureMode = GESTURE_NONE;
        }
        return true;
    }

    /**
     * A second finger resets the scale baseline to 1.0 and switches to scale mode, replacing any
     * brightness or volume mode set by onDown.
     */
    public boolean onPointerDown() {
        this.mDownScale = 1.0f;
        this.mScale = this.mDownScale;
        this.mGestureMode = GESTURE_SCALE;
        return false;
    }

    /**
     * Any net change decides: a shrink exits full screen and a spread enters it. Returns true only
     * when the scale moved.
     */
    public boolean onPointerUp() {
        if (this.mScale != this.mDownScale) {
            if (this.mScale < this.mDownScale) {
                onExitFullScreen();
            } else {
                onEnterFullScreen();
            }
            return true;
        }
        return false;
    }

    /**
     * Factors multiply, so 1.2 then 0.9 leaves mScale at 1.08, which onPointerUp treats as a
     * spread.
     */
    public boolean onScale(float scale, float x, float y, long duration) {
        if (this.mGestureEnabled) {
            this.mScale *= scale;
        }
        return false;
    }

    /**
     * Each qualifying step moves the value by a fixed amount, however far the finger moved.
     * Negative distanceY raises the value and positive lowers it.
     */
    public boolean onScroll(float distanceX, float distanceY, long duration) {
        if (this.mGestureEnabled && (this.mGestureMode == GESTURE_BRIGHTNESS || this.mGestureMode == GESTURE_VOLUME)) {
            // The first step over three density units only clears the lock and changes nothing.
            // Steps between one and three units still apply while the lock is set.
            if (this.mScrollLocked && Math.abs(distanceY) > ApplicationFramework.Density * 3.0f) {
                this.mScrollLocked = false;
            } else if (Math.abs(distanceY) > ApplicationFramework.Density) {
                // In full screen, isLocked blocks both brightness and volume. Outside full screen,
                // brightness drags take this branch, while volume drags go to the else branch
                // below, which does not check isLocked.
                if (isFullScreenMode() || this.mGestureMode == GESTURE_BRIGHTNESS) {
                    if (!isFullScreenMode() || !isLocked()) {
                        if (this.mGestureMode == GESTURE_BRIGHTNESS) {
                            if (distanceY < 0.0f) {
                                this.mBrightness += 0.04f;
                            } else if (distanceY > 0.0f) {
                                this.mBrightness -= 0.04f;
                            }
                            // If a step leaves 0.02, the floor raises it to 0.04; anything above
                            // 1.0 is cut to 1.0.
                            if (this.mBrightness < 0.04f) {
                                this.mBrightness = 0.04f;
                            } else if (this.mBrightness > 1.0f) {
                                this.mBrightness = 1.0f;
                            }
                            setBrightness(this.mBrightness);
                            setGestureBrightness(this.mBrightness);
                        } else {
                            if (distanceY < 0.0f) {
                                this.mVolume++;
                            } else if (distanceY > 0.0f) {
                                this.mVolume--;
                            }
                            // With a maximum of 15, a volume of 7 gives 7 / 15 = 0.466, which
                            // shows as 46%.
                            if (this.mVolume < 0) {
                                this.mVolume = 0;
                            } else if (this.mVolume > this.mMaxVolume) {
                                this.mVolume = this.mMaxVolume;
                            }
                            setVolume(this.mVolume);
                            setGestureVolume(((float) this.mVolume) / ((float) this.mMaxVolume));
                        }
                    }
                } else {
                    // Same one-step change and clamping as the full-screen volume branch above.
                    if (distanceY < 0.0f) {
                        this.mVolume++;
                    } else if (distanceY > 0.0f) {
                        this.mVolume--;
                    }
                    if (this.mVolume < 0) {
                        this.mVolume = 0;
                    } else if (this.mVolume > this.mMaxVolume) {
                        this.mVolume = this.mMaxVolume;
                    }
                    setVolume(this.mVolume);
                    setGestureVolume(((float) this.mVolume) / ((float) this.mMaxVolume));
                }
            }
        }
        // Always returns false, whether or not a value changed.
        return false;
    }

    /**
     * Clears any gesture indicator before passing the tap to the subclass.
     */
    public void onTap(float x, float y, int pointerCount) {
        hideGesture();
        onGestureClick();
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Every touch on the gesture view goes to the helper, and its result tells Android whether
        // the event was used.
        return this.mGestureHelper.onTouch(event);
    }

    /**
     * Re-arms the scroll lock and saves only the value the current mode changed. Returns true for
     * brightness, volume or scale and false when no mode was picked.
     */
    public boolean onUp() {
        this.mScrollLocked = true;
        hideGesture();
        if (this.mGestureMode == GESTURE_BRIGHTNESS) {
            saveBrightness();
            return true;
        } else if (this.mGestureMode == GESTURE_VOLUME) {
            saveVolume();
            return true;
        } else if (this.mGestureMode != GESTURE_SCALE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Parks the side views off-screen without animating: gift left of x 0, ball icon and panel at
     * the container's right edge.
     */
    public void relocate() {
        this.middle_gift.setX((float) (-this.middle_gift.getMeasuredWidth()));
        this.middle_ball_icon.setX((float) this.controller_middle.getMeasuredWidth());
        this.middle_ball_panel.setX((float) this.controller_middle.getMeasuredWidth());
    }

    public void setGestureBrightness(float progress) {
        showGesture();
        showGestureBrightness();
        setGestureProgress(progress);
        // The fraction is cut to a whole percent, so 0.567 shows as 56%.
        this.middle_gesture_icon_text.setText("亮度：" + ((int) (100.0f * progress)) + "%");
    }

    public void setGestureEnabled(boolean enabled) {
        this.mGestureEnabled = enabled;
    }

    private void setGestureProgress(float value) {
        this.middle_gesture_icon_progress.setProgress(value);
    }

    public void setGestureVolume(float progress) {
        showGesture();
        showGestureVolume();
        setGestureProgress(progress);
        this.middle_gesture_icon_text.setText("音量：" + ((int) (100.0f * progress)) + "%");
    }

    /**
     * Flags 0, 1 and 2 switch which gift child views are shown; -1 makes the whole gift button
     * INVISIBLE; any other value changes nothing.
     */
    public void setGiftStatus(int flag) {
        switch (flag) {
            case 0:
                this.middle_gift_progress.setVisibility(0);
                this.middle_gift_receive.setVisibility(0);
                this.middle_gift_receive_ready.setVisibility(8);
                return;
            case 1:
                this.middle_gift_progress.setVisibility(8);
                this.middle_gift_receive.setVisibility(8);
                this.middle_gift_receive_ready.setVisibility(0);
                return;
            case 2:
                this.middle_gift_progress.setVisibility(8);
                this.middle_gift_receive.setVisibility(0);
                this.middle_gift_receive_ready.setVisibility(8);
                return;
            case -1:
                this.middle_gift.setVisibility(4);
                return;
            default:
                return;
        }
    }

    public void setGiftUpdate(int remain, int total) {
        // If remain or total is zero or less, the ring stays as it was; 30 of 120 sets it to 0.25.
        if (remain > 0 && total > 0) {
            this.middle_gift_progress.setProgress(((float) remain) / ((float) total));
        }
    }

    public void show(boolean hideAll) {
        // The gift shows only when validateLogin(false) passes and danmaku is connected; the ball
        // icon is shown either way.
        if (validateLogin(false) && isDanmakuConnected()) {
            showGift(hideAll);
        }
        showBallIcon(hideAll);
    }

    private void showBallIcon(boolean hideAll) {
        // The target x lines the icon's right edge up with the container's: a 1080 container and a
        // 100 icon give x = 980.
        this.mBallIconAnimator.clear().x(((float) this.controller_middle.getMeasuredWidth()) - ((float) this.middle_ball_icon.getMeasuredWidth())).visibilityStart(0).play(hideAll);
    }

    private void showBallPanel(boolean hideAll) {
        // onStopHideCount is called before the panel slides in.
        onStopHideCount();
        this.mBallPanelAnimator.clear().x(((float) this.controller_middle.getMeasuredWidth()) - ((float) this.middle_ball_panel.getMeasuredWidth())).visibilityStart(0).play(hideAll);
    }

    public void showBallSendAnimate() {
        // Moves the send view up over 600 ms, visible at the start and GONE at the end. With a
        // panel 400 high and density 2, y goes from 200 - 100 = 100 to 200 - 500 = -300.
        this.mSendAnimator.clear().yStart(((float) (this.middle_ball_panel.getMeasuredHeight() / 2)) - (50.0f * ApplicationFramework.Density)).yEnd(((float) (this.middle_ball_panel.getMeasuredHeight() / 2)) - (250.0f * ApplicationFramework.Density)).visibilityStart(0).visibilityEnd(8).duration(600).play(true);
    }

    private void showGesture() {
        this.middle_gesture_icon.setVisibility(0);
    }

    /**
     * Only one of the two gesture icons is visible at a time.
     */
    private void showGestureBrightness() {
        this.middle_gesture_icon_brightness.setVisibility(0);
        this.middle_gesture_icon_volume.setVisibility(8);
    }

    private void showGestureVolume() {
        this.middle_gesture_icon_volume.setVisibility(0);
        this.middle_gesture_icon_brightness.setVisibility(8);
    }

    private void showGift(boolean hideAll) {
        // x 0 puts the gift at the container's left edge.
        this.mGiftAnimator.clear().x(0.0f).visibilityStart(0).play(hideAll);
    }

    public void showLag() {
        this.middle_progress_lag.setVisibility(0);
    }

    public void showProgress(String info, boolean indeterminate) {
        this.middle_progress.setVisibility(0);
        // Indeterminate mode shows the ring with progress -1. Otherwise the ring is zeroed and
        // GONE, leaving only the text.
        if (indeterminate) {
            this.middle_progress_view.setVisibility(0);
            this.middle_progress_view.setProgress(-1.0f);
        } else {
            this.middle_progress_view.setProgress(0.0f);
            this.middle_progress_view.setVisibility(8);
        }
        this.middle_progress_text.setText(info);
    }

    public void showProgress() {
        // Shows the buffering string loaded in the constructor with an indeterminate ring.
        showProgress(this.media_buffering, true);
    }
}

/*
 * Drives the bottom part of a video player's on-screen controller: a control bar that slides up
 * from the bottom edge, a hot-word list that slides in from the left, and a text input panel that
 * slides down from the top. The constructor looks up every view, parks the three panels off screen
 * with relocate, builds one ViewAnimator per panel, and routes all clicks, text changes and editor
 * actions back into this object. Each button updates its own visual state here (play/pause and
 * danmaku on/off pairs are swapped through ViewSwitchHelper) and reports the action through an
 * abstract hook, so a subclass supplies the player behaviour, the login check and the hot-word
 * item views. hide collapses all three panels, while show only brings back the bar; the hot-word
 * list and input panel open only from the bar's buttons.
 */
package tv.douyu.widget.mediacontroller;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.parsers.IHolderParser;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.SoftInputEditText;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import tv.douyu.library.R;
import tv.douyu.misc.util.HotWordsUtil;

/**
 * Acts as its own text watcher, click listener and editor-action listener, so one instance serves
 * every control it wires up.
 */
public abstract class BottomController implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    private View bottom_bar;
    private View bottom_bar_danmaku_off;
    private View bottom_bar_danmaku_on;
    private View bottom_bar_fullscreen_exit;
    private View bottom_bar_hotwords;
    private View bottom_bar_input;
    private View bottom_bar_lock_on;
    private View bottom_bar_pause;
    private View bottom_bar_play;
    private View bottom_bar_refresh;
    private View bottom_hotwords;
    private View bottom_input;
    private View bottom_input_clear;
    private SoftInputEditText bottom_input_edit;
    private View bottom_input_send;
    private View bottom_lock_off;
    private View controller_bottom;
    private boolean mEnabled = false;
    private ViewAnimator mBottomBarAnimator;
    private ViewSwitchHelper mBottomBarDanmakuSwitchHelper;
    private ViewAnimator mBottomHotWordsAnimator;
    private BottomHotWordsRecyclerHelper mBottomHotWordsRecyclerHelper;
    private ViewAnimator mBottomInputAnimator;
    private ViewSwitchHelper mBottomBarPlaySwitchHelper;

    public BottomController(Activity activity, View mediaController) {
        //控制面板
        controller_bottom = mediaController.findViewById(R.id.controller_bottom);
        bottom_bar = mediaController.findViewById(R.id.bottom_bar);
        bottom_bar_fullscreen_exit = mediaController.findViewById(R.id.bottom_bar_fullscreen_exit);
        bottom_bar_danmaku_on = mediaController.findViewById(R.id.bottom_bar_danmaku_on);
        bottom_bar_danmaku_off = mediaController.findViewById(R.id.bottom_bar_danmaku_off);
        bottom_bar_hotwords = mediaController.findViewById(R.id.bottom_bar_hotwords);
        bottom_bar_input = mediaController.findViewById(R.id.bottom_bar_input);
        bottom_bar_lock_on = mediaController.findViewById(R.id.bottom_bar_lock_on);
        bottom_bar_pause = mediaController.findViewById(R.id.bottom_bar_pause);
        bottom_bar_play = mediaController.findViewById(R.id.bottom_bar_play);
        bottom_bar_refresh = mediaController.findViewById(R.id.bottom_bar_refresh);
        //热词列表
        bottom_hotwords = mediaController.findViewById(R.id.bottom_hotwords);
        //输入框
        bottom_input = mediaController.findViewById(R.id.bottom_input);
        bottom_input_clear = mediaController.findViewById(R.id.bottom_input_clear);
        bottom_input_edit = (SoftInputEditText) mediaController.findViewById(R.id.bottom_input_edit);
        bottom_input_send = mediaController.findViewById(R.id.bottom_input_send);
        bottom_lock_off = mediaController.findViewById(R.id.bottom_lock_off);

        // Each animator is reused: the hide and show methods call clear() before setting a new
        // target, so a later call replaces the earlier one's target.
        mBottomBarAnimator = ViewAnimator.animate(bottom_bar);
        mBottomHotWordsAnimator = ViewAnimator.animate(bottom_hotwords);
        mBottomInputAnimator = ViewAnimator.animate(bottom_input);

        // Runs before the animators are first played so every panel starts hidden off screen;
        // views measured as 0 at this point are placed at 0 and need relocate again after layout.
        relocate();

        mBottomHotWordsRecyclerHelper = new BottomHotWordsRecyclerHelper(activity);
        mBottomHotWordsRecyclerHelper.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mBottomHotWordsRecyclerHelper.attachAdapter();

        // The first view of each pair is the one the pair starts from; clicking one button of a
        // pair swaps to the other in onClick.
        mBottomBarPlaySwitchHelper = new ViewSwitchHelper(bottom_bar_play, bottom_bar_pause);
        mBottomBarDanmakuSwitchHelper = new ViewSwitchHelper(bottom_bar_danmaku_off, bottom_bar_danmaku_on);

        bottom_bar_fullscreen_exit.setOnClickListener(this);
        bottom_bar_play.setOnClickListener(this);
        bottom_bar_pause.setOnClickListener(this);
        bottom_bar_refresh.setOnClickListener(this);
        bottom_bar_danmaku_on.setOnClickListener(this);
        bottom_bar_danmaku_off.setOnClickListener(this);
        bottom_bar_lock_on.setOnClickListener(this);
        bottom_lock_off.setOnClickListener(this);
        bottom_bar_hotwords.setOnClickListener(this);
        bottom_bar_input.setOnClickListener(this);
        bottom_input_edit.addTextChangedListener(this);
        bottom_input_edit.setOnEditorActionListener(this);
        bottom_input_clear.setOnClickListener(this);
        bottom_input_send.setOnClickListener(this);

        RippleDrawable.attach(bottom_bar_fullscreen_exit, RippleStyle.Light);
        RippleDrawable.attach(bottom_bar_play, RippleStyle.Light);
        RippleDrawable.attach(bottom_bar_pause, RippleStyle.Light);
        RippleDrawable.attach(bottom_bar_refresh, RippleStyle.Light);
        RippleDrawable.attach(bottom_bar_danmaku_on, RippleStyle.Light);
        RippleDrawable.attach(bottom_bar_danmaku_off, RippleStyle.Light);
        RippleDrawable.attach(bottom_bar_lock_on, RippleStyle.Light);
        RippleDrawable.attach(bottom_lock_off, RippleStyle.Light);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            bottom_input_clear.setVisibility(View.VISIBLE);
        } else {
            bottom_input_clear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void clearInput() {
        setInput("");
    }

    /**
     * Trimmed, so whitespace-only input reaches onInputSendClick as an empty string; callers must
     * handle that.
     */
    private String getInput() {
        return bottom_input_edit.getText().toString().trim();
    }

    /**
     * Moves the cursor to the end of the new text; for "" that is position 0.
     */
    private void setInput(@NonNull String input) {
        bottom_input_edit.setText(input);
        bottom_input_edit.setSelection(input.length());
    }

    /**
     * Also hides the soft keyboard and fires onInputHide through hideInput, even if the input
     * panel was not open.
     */
    public void hide(boolean hide) {
        hideBar(hide);
        hideHotWords(hide);
        hideInput(hide);
    }

    /**
     * Slides the bar to y equal to the container height, so its top sits on the container's bottom
     * edge; the bar becomes INVISIBLE once the animation ends.
     */
    private void hideBar(boolean hide) {
        mBottomBarAnimator.clear()
                .y(controller_bottom.getMeasuredHeight())
                .visibilityEnd(View.INVISIBLE)
                .play(hide);
    }

    private void hideHotWords(boolean hide) {
        // Target x is minus the list's own width, which puts its right edge at x = 0, just off the
        // left side.
        mBottomHotWordsAnimator.clear()
                .x(-bottom_hotwords.getMeasuredWidth())
                .visibilityEnd(View.INVISIBLE)
                .play(hide);
    }

    private void hideInput(boolean hide) {
        // The keyboard is dismissed before the panel moves, and onInputHide runs after play is
        // called, whatever the flag is.
        ViewUtil.hideInputMethod(bottom_input_edit);

        mBottomInputAnimator.clear()
                .y(-bottom_input.getMeasuredHeight())
                .visibilityEnd(View.INVISIBLE)
                .play(hide);

        onInputHide();
    }

    public void hideLock() {
        bottom_lock_off.setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE counts; after hideLock the view is GONE, and INVISIBLE would also read as not
     * showing.
     */
    public boolean isLockShowing() {
        return bottom_lock_off.getVisibility() == View.VISIBLE;
    }

    /**
     * True if any one of the three panels is visible, so a panel that only ends INVISIBLE after
     * its animation still counts until then.
     */
    public boolean isShowing() {
        return bottom_bar.getVisibility() == View.VISIBLE || bottom_hotwords.getVisibility() == View.VISIBLE
                || bottom_input.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Action buttons first report to the subclass and then flip their own toggle; for example
        // a tap on play calls onPlayClick and then swaps the pair to show pause.
        if (id == R.id.bottom_bar_fullscreen_exit) {
            onExitFullScreen();
        } else if (id == R.id.bottom_bar_play) {
            onPlayClick();
            showPause(true);
        } else if (id == R.id.bottom_bar_pause) {
            onPauseClick();
            showPlay(true);
        } else if (id == R.id.bottom_bar_refresh) {
            onRefreshClick();
        } else if (id == R.id.bottom_bar_lock_on) {
            onLockOnClick();
            showLock();
        } else if (id == R.id.bottom_lock_off) {
            onLockOffClick();
            hideLock();
        } else if (id == R.id.bottom_bar_danmaku_on) {
            onDanmakuOnClick();
            showDanmakuOff(true);
        } else if (id == R.id.bottom_bar_danmaku_off) {
            onDanmakuOffClick();
            showDanmakuOn(true);
        } else if (id == R.id.bottom_input_clear) {
            clearInput();
        } else if (id == R.id.bottom_input_send) {
            onInputSendClick(getInput());
        } else {
            // The remaining ids, hot words and input, first close the controller through onHideAll
            // and stop the hide countdown; the panel then opens only if validateLogin returns
            // true, otherwise everything stays closed.
            onHideAll(true);
            onStopHideCount();
            if (id == R.id.bottom_bar_hotwords) {
                if (validateLogin()) {
                    showHotWords(true);
                }
            } else if (id == R.id.bottom_bar_input) {
                if (validateLogin()) {
                    showInput(true);
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send from the keyboard goes through the same path as the send button; returning false
        // leaves the event unconsumed so the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onInputSendClick(getInput());
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Hidden positions use measured sizes: with a 200 px container, the bar goes to y = 200; with
     * a 60 px input panel, that panel goes to y = -60. All of them are 0 until a measure pass has
     * run.
     */
    public void relocate() {
        bottom_bar.setX(0);
        bottom_bar.setY(controller_bottom.getMeasuredHeight());
        bottom_hotwords.setX(-bottom_hotwords.getMeasuredWidth());
        bottom_hotwords.setY(0);
        bottom_input.setX(0);
        bottom_input.setY(-bottom_input.getMeasuredHeight());
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    /**
     * Drops the current list before loading the hot words for the category, so entries from a
     * previous category do not remain.
     */
    public void setHotWordsCateId(String cateId) {
        mBottomHotWordsRecyclerHelper.clear();
        mBottomHotWordsRecyclerHelper.from(HotWordsUtil.getHotWords(cateId));
    }

    public void show(boolean show) {
        showBar(show);
    }

    private void showBar(boolean show) {
        // With a 200 px container and a 48 px bar, the target y is 152, which lines the bar's
        // bottom up with the container's bottom; it is made VISIBLE when the animation starts.
        mBottomBarAnimator.clear()
                .y(controller_bottom.getMeasuredHeight() - bottom_bar.getMeasuredHeight())
                .visibilityStart(View.VISIBLE).play(show);
    }

    public void showDanmakuOff(boolean showAnimation) {
        mBottomBarDanmakuSwitchHelper.switchToView(showAnimation, bottom_bar_danmaku_off);
    }

    public void showDanmakuOn(boolean showAnimation) {
        mBottomBarDanmakuSwitchHelper.switchToView(showAnimation, bottom_bar_danmaku_on);
    }

    private void showHotWords(boolean show) {
        mBottomHotWordsAnimator.clear()
                .x(0)
                .visibilityStart(View.VISIBLE).play(show);
    }

    private void showInput(boolean show) {
        // Made VISIBLE right away rather than at animation start, so the edit box can take focus
        // for the soft keyboard shown next.
        bottom_input.setVisibility(View.VISIBLE);

        ViewUtil.showInputMethod(bottom_input_edit);

        mBottomInputAnimator.clear()
                .y(0).play(show);

        onInputShow();
    }

    public void showLock() {
        bottom_lock_off.setVisibility(View.VISIBLE);
    }

    public void showPause(boolean show) {
        mBottomBarPlaySwitchHelper.switchToView(show, bottom_bar_pause);
    }

    public void showPlay(boolean show) {
        mBottomBarPlaySwitchHelper.switchToView(show, bottom_bar_play);
    }

    /**
     * Both factory methods are called by the hot-word list for every row; all rows share view type
     * 0.
     */
    protected abstract RecyclerHolder<String> createHotWordHolder(View v, int viewType);

    protected abstract View createHotWordView(LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract void onDanmakuOffClick();

    protected abstract void onDanmakuOnClick();

    protected abstract void onExitFullScreen();

    /**
     * Called with true from onClick and from hot-word item clicks before a panel opens or a word
     * is reported.
     */
    protected abstract void onHideAll(boolean showByUser);

    protected abstract void onHotWordItemClick(int hotWordPosition, String hotWord);

    protected abstract void onInputHide();

    protected abstract void onInputSendClick(String danmaku);

    protected abstract void onInputShow();

    protected abstract void onLockOffClick();

    protected abstract void onLockOnClick();

    protected abstract void onPauseClick();

    protected abstract void onPlayClick();

    protected abstract void onRefreshClick();

    protected abstract void onStopHideCount();

    protected abstract boolean validateLogin();

    /**
     * Connects the generic recycler framework to this controller: it registers itself as the
     * holder parser and passes view and holder creation and item clicks on to the outer class.
     */
    private class BottomHotWordsRecyclerHelper extends RecyclerFramework<String> implements IHolderParser {
        public BottomHotWordsRecyclerHelper(Activity activity) {
            super(activity);

            setHolderParser(this);
        }

        @NonNull
        @Override
        public RecyclerHolder<String> createHolder(View v, int viewType) {
            return BottomController.this.createHotWordHolder(v, viewType);
        }

        @NonNull
        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return BottomController.this.createHotWordView(inflater, parent, viewType);
        }

        @Override
        public int getViewType(int position, Object data) {
            // Every item is a String hot word; the cast relies on the list being filled only
            // through setHotWordsCateId.
            return resolveViewType(position, (String) data);
        }

        @Override
        protected int getRecyclerViewId() {
            return R.id.bottom_hotwords_recycler;
        }

        @Override
        public void onItemClick(int position, Object data) {
            handleItemClick(position, (String) data);
        }

        @Override
        public void onRequestAction() {
        }

        public int resolveViewType(int position, String data) {
            return 0;
        }

        public void handleItemClick(int position, String hotWord) {
            // The panels are closed before the word is reported, so the subclass sees the
            // controller already hiding.
            BottomController.this.onHideAll(true);
            BottomController.this.onHotWordItemClick(position, hotWord);
        }
    }
}

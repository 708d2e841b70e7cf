/*
 * Drives the top overlay of a video player: a title bar that slides down from above, and three
 * side panels (definition and CDN choices, a live room list, playback settings) that slide in from
 * the right edge. The constructor binds the views, builds the animators and the room list, loads
 * stored values from getSetting() into the setting widgets, and only then registers itself as
 * listener for all of them. User actions reach the click, seek bar, switch, radio group and
 * onButtonCheck handlers, which change the Setting, call writeSetting and report through abstract
 * hooks such as onRestart and onDefinitionChange. selectDefinition takes room data, picks a stream
 * URL and rebuilds the per-CDN definition rows whose tags onButtonCheck later reads. Subclasses
 * supply the setting storage, the live list rows and the reactions to each event.
 */
package tv.douyu.widget.mediacontroller;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.helpers.CompoundButtonHelper;
import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.listeners.OnButtonCheckedChangeListener;
import com.quamedor.easyapp.parsers.IHolderParser;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;

import tv.douyu.library.R;
import tv.douyu.misc.api.API;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.MultiBitrate;
import tv.douyu.model.bean.Room;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.Definition;
import tv.douyu.model.enumeration.ScreenRatio;
import tv.douyu.model.parser.RoomListParser;

/**
 * One instance listens to every widget in the overlay, so each handler tells its sources apart by
 * view id where more than one source is registered.
 */
public abstract class TopController implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, OnButtonCheckedChangeListener {
    /**
     * Its measured width is the x that parks the side panels just past the right edge, and the
     * base for right-aligning them when shown.
     */
    private View controller_top;
    //bar
    private View top_bar;
    private View top_bar_back;
    /**
     * Three definition icons in the top bar; mTopBarDefinitionSwitchHelper switches between them,
     * and clicking any of them opens the definition panel.
     */
    private View top_bar_definition_sd;
    private View top_bar_definition_hd;
    private View top_bar_definition_ed;
    private View top_bar_setting;
    private TextView top_bar_title;
    //definition
    private View top_definition;
    /**
     * Rebuilt by selectDefinition with one item_definition row per CDN.
     */
    private LinearLayout top_definition_cdn;
    //live
    private View top_bar_live;
    private View top_live;
    /**
     * showFollowAdd and showFollowRemove keep one of these two visible and the other GONE.
     */
    private View top_bar_follow_add;
    private View top_bar_follow_remove;
    //setting
    private View top_setting;
    private SwitchCompat top_setting_hw_decoder;
    private SeekBar top_setting_danmaku_alpha_seekbar;
    private TextView top_setting_danmaku_alpha_text;
    private SeekBar top_setting_danmaku_size_seekbar;
    private TextView top_setting_danmaku_size_text;
    private SeekBar top_setting_danmaku_performance_seekbar;
    private TextView top_setting_danmaku_performance_text;
    private RadioGroup top_setting_screen_ratio;
    //function
    private ViewAnimator mTopBarAnimator;
    private ViewAnimator mTopDefinitionAnimator;
    private ViewAnimator mTopLiveAnimator;
    private ViewAnimator mTopSettingAnimator;
    private ViewSwitchHelper mTopBarDefinitionSwitchHelper;
    /**
     * Collects the definition radio buttons of every CDN row and reports checks to onButtonCheck.
     */
    private CompoundButtonHelper mTopDefinitionButtonHelper;
    private TopLiveRecyclerHelper mTopLiveRecyclerHelper;
    /**
     * When true, onButtonCheck ignores checks.
     */
    private boolean mDefinitionBlock = false;

    public TopController(Activity activity, View view) {
        // Read first because the initial widget values below come from it.
        Setting setting = getSetting();

        controller_top = view.findViewById(R.id.controller_top);
        top_bar = view.findViewById(R.id.top_bar);
        top_bar_back = view.findViewById(R.id.top_bar_back);
        top_bar_definition_sd = view.findViewById(R.id.top_bar_definition_sd);
        top_bar_definition_hd = view.findViewById(R.id.top_bar_definition_hd);
        top_bar_definition_ed = view.findViewById(R.id.top_bar_definition_ed);
        top_bar_setting = view.findViewById(R.id.top_bar_setting);
        top_bar_title = (TextView) view.findViewById(R.id.top_bar_title);
        top_definition = view.findViewById(R.id.top_definition);
        top_bar_live = view.findViewById(R.id.top_bar_live);
        top_live = view.findViewById(R.id.top_live);
        top_bar_follow_add = view.findViewById(R.id.top_bar_follow_add);
        top_bar_follow_remove = view.findViewById(R.id.top_bar_follow_remove);
        top_setting = view.findViewById(R.id.top_setting);
        top_setting_hw_decoder = (SwitchCompat) view.findViewById(R.id.top_setting_hw_decoder);
        top_setting_danmaku_alpha_seekbar = (SeekBar) view.findViewById(R.id.top_setting_danmaku_alpha_seekbar);
        top_setting_danmaku_alpha_text = (TextView) view.findViewById(R.id.top_setting_danmaku_alpha_text);
        top_setting_danmaku_performance_seekbar = (SeekBar) view.findViewById(R.id.top_setting_danmaku_performance_seekbar);
        top_setting_danmaku_performance_text = (TextView) view.findViewById(R.id.top_setting_danmaku_performance_text);
        top_setting_danmaku_size_seekbar = (SeekBar) view.findViewById(R.id.top_setting_danmaku_size_seekbar);
        top_setting_danmaku_size_text = (TextView) view.findViewById(R.id.top_setting_danmaku_size_text);
        top_setting_screen_ratio = (RadioGroup) view.findViewById(R.id.top_setting_screen_ratio);
        top_definition_cdn = (LinearLayout) view.findViewById(R.id.top_definition_cdn);
        mTopBarAnimator = ViewAnimator.animate(top_bar);
        mTopDefinitionAnimator = ViewAnimator.animate(top_definition);
        mTopLiveAnimator = ViewAnimator.animate(top_live);
        mTopSettingAnimator = ViewAnimator.animate(top_setting);
        // Parks bar and panels off screen using measured sizes, so the positions are only right
        // once the views have been measured.
        relocate();

        //////////////////////////////////////////////////////

        mTopBarDefinitionSwitchHelper = new ViewSwitchHelper(top_bar_definition_ed, top_bar_definition_hd, top_bar_definition_sd);
        mTopDefinitionButtonHelper = new CompoundButtonHelper();
        mTopLiveRecyclerHelper = new TopLiveRecyclerHelper(activity);
        mTopLiveRecyclerHelper.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mTopLiveRecyclerHelper.setHasFixedSize(true);
        mTopLiveRecyclerHelper.setListParser(new RoomListParser());
        // Called after the layout manager, fixed size and list parser are set.
        mTopLiveRecyclerHelper.attachAdapter();

        //////////////////////////////////////////////////////

        setDanmakuAlpha(setting.getDanmakuAlpha(), false);
        // Stored enum index becomes progress in steps of 33: index 2 gives 66, which
        // setDanmakuSize maps back to index 2.
        setDanmakuSize(DanmakuSize.indexOf(setting.getDanmakuSize()) * 33, false);
        // Same idea with steps of 50: index 1 gives progress 50, mapped back to index 1.
        setDanmakuPerformance(DanmakuPerformance.indexOf(setting.getDanmakuPerformance()) * 50, false);
        top_setting_hw_decoder.setChecked(setting.isHWDecoder());
        setScreenRatio(setting.getScreenRatio());

        //////////////////////////////////////////////////////

        top_bar_back.setOnClickListener(this);
        top_bar_definition_ed.setOnClickListener(this);
        top_bar_definition_hd.setOnClickListener(this);
        top_bar_definition_sd.setOnClickListener(this);
        mTopDefinitionButtonHelper.setOnButtonCheckedChangeListener(this);
        top_bar_live.setOnClickListener(this);
        top_bar_follow_add.setOnClickListener(this);
        top_bar_follow_remove.setOnClickListener(this);
        top_bar_setting.setOnClickListener(this);
        top_setting_danmaku_alpha_seekbar.setOnSeekBarChangeListener(this);
        top_setting_danmaku_size_seekbar.setOnSeekBarChangeListener(this);
        top_setting_danmaku_performance_seekbar.setOnSeekBarChangeListener(this);
        top_setting_hw_decoder.setOnCheckedChangeListener(this);
        top_setting_screen_ratio.setOnCheckedChangeListener(this);
    }

    /**
     * Hides bar and all three panels, while show brings back only the bar.
     */
    public void hide(boolean animated) {
        hideBar(animated);
        hideDefinition(animated);
        hideLive(animated);
        hideSetting(animated);
    }

    private void hideBar(boolean animated) {
        // Moves the bar up by its own height so it sits just above the top edge, asking for
        // INVISIBLE at the end.
        mTopBarAnimator.clear().y(-top_bar.getMeasuredHeight()).visibilityEnd(View.INVISIBLE).play(animated);
    }

    private void hideDefinition(boolean animated) {
        // An x equal to the controller width puts the panel's left edge at the right edge, fully
        // off screen.
        mTopDefinitionAnimator.clear().x(controller_top.getMeasuredWidth()).visibilityEnd(View.INVISIBLE).play(animated);
    }

    private void hideLive(boolean animated) {
        mTopLiveAnimator.clear().x(controller_top.getMeasuredWidth()).visibilityEnd(View.INVISIBLE).play(animated);
    }

    private void hideSetting(boolean animated) {
        mTopSettingAnimator.clear().x(controller_top.getMeasuredWidth()).visibilityEnd(View.INVISIBLE).play(animated);
    }

    public boolean isShowing() {
        // True while any of the four views is VISIBLE, so a view still sliding out counts until
        // its end visibility is applied.
        return top_bar.getVisibility() == View.VISIBLE || top_definition.getVisibility() == View.VISIBLE || top_live.getVisibility() == View.VISIBLE || top_setting.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onButtonCheck(CompoundButton button, int position) {
        if (!mDefinitionBlock) {
            String cdn = (String) button.getTag(R.id.key);
            Definition definition = (Definition) button.getTag(R.id.value);

            setTopBarDefinition(definition);
            onDefinitionChange(cdn, definition);
            onRestart();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Registered only on the hardware decoder switch, so checked is the new decoder flag; it
        // is stored and written before onRestart.
        getSetting().setHWDecoder(checked);
        writeSetting();
        onRestart();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        if (group.getId() == R.id.top_setting_screen_ratio) {
            // ViewUtil.findChild turns the checked id into the int given to both ScreenRatio.get
            // and onScreenRatioChange; setScreenRatio goes the other way through
            // ScreenRatio.indexOf.
            getSetting().setScreenRatio(ScreenRatio.get(ViewUtil.findChild(group, id)));
            writeSetting();
            onScreenRatioChange(ViewUtil.findChild(group, id));
        }
    }

    @Override
    public void onClick(View button) {
        int id = button.getId();

        // Every click, back and follow included, first hides everything and stops the hide
        // countdown; a panel button then slides in only its own panel, so one click opens at most
        // one panel.
        onHideAll(true);
        onStopHideCount();
        if (id == R.id.top_bar_back) {
            onBackClick();
        } else if (id == R.id.top_bar_definition_ed || id == R.id.top_bar_definition_hd || id == R.id.top_bar_definition_sd) {
            showDefinition(true);
        } else if (id == R.id.top_bar_live) {
            showLive(true);
        } else if (id == R.id.top_bar_follow_add) {
            onFollowAddClick();
        } else if (id == R.id.top_bar_follow_remove) {
            onFollowRemoveClick();
        } else if (id == R.id.top_bar_setting) {
            showSetting(true);
        }
    }

    public void showFollowAdd() {
        top_bar_follow_add.setVisibility(View.VISIBLE);
        top_bar_follow_remove.setVisibility(View.GONE);
    }

    public void showFollowRemove() {
        top_bar_follow_add.setVisibility(View.GONE);
        top_bar_follow_remove.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();

        // Only user drags are handled, so the setProgress calls inside the setDanmaku setters
        // can't re-enter here and write settings again.
        if (fromUser) {
            if (id == R.id.top_setting_danmaku_alpha_seekbar) {
                setDanmakuAlpha(progress, true);
            } else if (id == R.id.top_setting_danmaku_size_seekbar) {
                setDanmakuSize(progress, true);
            } else if (id == R.id.top_setting_danmaku_performance_seekbar) {
                setDanmakuPerformance(progress, true);
            }
        }
    }

    /**
     * Empty; all work happens in onProgressChanged, so a drag writes settings at each progress
     * step.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Same off-screen spots the hide methods animate to, set at once without animation.
     */
    public void relocate() {
        top_bar.setY(-top_bar.getMeasuredHeight());
        top_definition.setX(controller_top.getMeasuredWidth());
        top_live.setX(controller_top.getMeasuredWidth());
        top_setting.setX(controller_top.getMeasuredWidth());
    }

    /**
     * Keeps the requested cdn if the room offers it, else takes the first offered, else "ws" when
     * none are offered; with offered {"a","b"} and request "c", the result is "a". cdn must be
     * non-null when the list is non-empty.
     */
    public String selectCdn(String cdn, FullRoom fullRoom) {
        String[] cdns = fullRoom.getCdns();

        if (cdns != null && cdns.length > 0) {
            for (int i = 0; i < cdns.length; i++) {
                if (cdn.equals(cdns[i])) {
                    return cdn;
                }
            }
            cdn = cdns[0];
        } else {
            cdn = "ws";
        }

        return cdn;
    }

    /**
     * Returns the stream URL for the wanted definition, downgrading it to High when needed, and
     * rebuilds the definition panel and bar icon to match.
     */
    public String selectDefinition(String cdn, Definition definition, FullRoom fullRoom) {
        String url;
        String[] cdns = fullRoom.getCdns();
        LayoutInflater inflater = LayoutInflater.from(top_definition_cdn.getContext());
        // Rooms with fewer than 10000 online are limited to the main stream at High.
        boolean lowUser = fullRoom.getOnline() < 10000;//low user restrict
        MultiBitrate bitrates = fullRoom.getRtmp_multi_bitrate();
        // hd and ed tell whether the middle and middle2 bitrate streams exist; Standard uses
        // middle, Extreme uses middle2.
        boolean hd = bitrates != null && bitrates.getMiddle() != null;
        boolean ed = bitrates != null && bitrates.getMiddle2() != null;
        View view;
        TextView cdnText;
        RadioButton sdButton;
        RadioButton hdButton;
        RadioButton edButton;
        String cdnPrefix;

        // Example: online 50000, Extreme asked, getMiddle2 null, so the URL is rtmp_url + "/" +
        // rtmp_live and definition becomes High.
        if (lowUser) {
            url = fullRoom.getRtmp_url() + "/" + fullRoom.getRtmp_live();
            definition = Definition.High;//force to use Definition.High
        } else {
            if (definition == Definition.Extreme) {
                if (ed) {
                    url = fullRoom.getRtmp_url() + "/" + bitrates.getMiddle2();
                } else {
                    url = fullRoom.getRtmp_url() + "/" + fullRoom.getRtmp_live();
                    definition = Definition.High;
                }
            } else if (definition == Definition.Standard) {
                if (hd) {
                    url = fullRoom.getRtmp_url() + "/" + bitrates.getMiddle();
                } else {
                    url = fullRoom.getRtmp_url() + "/" + fullRoom.getRtmp_live();
                    definition = Definition.High;
                }
            } else {
                // High and any other value, null included, use the main stream.
                url = fullRoom.getRtmp_url() + "/" + fullRoom.getRtmp_live();
                definition = Definition.High;
            }
        }

        // Old buttons leave the helper before their rows are removed, so it tracks only the rows
        // built below.
        mTopDefinitionButtonHelper.clear();
        top_definition_cdn.removeAllViews();
        // Secondary CDNs are labelled prefix plus position: the third CDN gets prefix + "3"; "ws"
        // gets the primary label instead.
        cdnPrefix = top_definition_cdn.getResources().getString(R.string.setting_system_cdn_secondary);
        // cdn must be non-null here. A null or empty cdns list builds no rows.
        // Each CDN gets one row of three definition buttons, and each button's keyed tags carry
        // its CDN and definition for onButtonCheck.
        for (int i = 0; cdns != null && i < cdns.length; i++) {
            view = inflater.inflate(R.layout.item_definition, top_definition_cdn, false);
            top_definition_cdn.addView(view);
            cdnText = (TextView) view.findViewById(R.id.definition_cdn);
            sdButton = (RadioButton) view.findViewById(R.id.definition_sd);
            hdButton = (RadioButton) view.findViewById(R.id.definition_hd);
            edButton = (RadioButton) view.findViewById(R.id.definition_ed);
            if (cdns[i].equals("ws")) {
                cdnText.setText(R.string.setting_system_cdn_primary);
            } else {
                cdnText.setText(cdnPrefix + (i + 1));
            }
            // Low-user rows show only the ed button, tagged High, so picking it asks for the main
            // stream; it is checked on the selected cdn's row.
            if (lowUser) {
                sdButton.setVisibility(View.GONE);
                hdButton.setVisibility(View.GONE);
                edButton.setEnabled(true);
                edButton.setTag(R.id.key, cdns[i]);
                edButton.setTag(R.id.value, Definition.High);
                if (cdn.equals(cdns[i])) {
                    edButton.setChecked(true);
                }
            } else {
                // sd is enabled only when middle exists and ed only when middle2 exists; only the
                // selected cdn's row gets a checked button, matching the possibly downgraded
                // definition.
                sdButton.setVisibility(View.VISIBLE);
                sdButton.setEnabled(hd);
                sdButton.setTag(R.id.key, cdns[i]);
                sdButton.setTag(R.id.value, Definition.Standard);
                hdButton.setVisibility(View.VISIBLE);
                hdButton.setTag(cdn);
                hdButton.setTag(R.id.key, cdns[i]);
                hdButton.setTag(R.id.value, Definition.High);
                edButton.setEnabled(ed);
                edButton.setTag(cdn);
                edButton.setTag(R.id.key, cdns[i]);
                edButton.setTag(R.id.value, Definition.Extreme);
                if (cdn.equals(cdns[i])) {
                    switch (definition) {
                        case Standard:
                            sdButton.setChecked(true);
                            break;
                        case High:
                            hdButton.setChecked(true);
                            break;
                        case Extreme:
                            edButton.setChecked(true);
                            break;
                        default:
                            break;
                    }
                }
            }
            mTopDefinitionButtonHelper.add(sdButton, hdButton, edButton);
        }

        // For low-user rooms the bar shows the ed icon, matching the single button shown in each
        // row.
        if (lowUser) {
            setTopBarDefinition(Definition.Extreme);
        } else {
            setTopBarDefinition(definition);
        }

        return url;
    }

    public void setCateId(String cateId) {
        // Drops the current rooms before loading from the request built by API.a with cateId, 20
        // and 1.
        mTopLiveRecyclerHelper.clear();
        mTopLiveRecyclerHelper.from(API.a(cateId, 20, 1));
    }

    private void setDanmakuAlpha(int progress, boolean callback) {
        // Alpha is progress plus 12: progress 0 gives alpha 12 and text 1200 / 255 = "4%";
        // progress 243 gives 255 and "100%". The setting stores raw progress while the hook gets
        // alpha.
        int alpha = progress + 12;

        top_setting_danmaku_alpha_seekbar.setProgress(progress);
        top_setting_danmaku_alpha_text.setText((alpha * 100 / 255) + "%");
        if (callback) {
            getSetting().setDanmakuAlpha(progress);
            writeSetting();
            onDanmakuAlphaChange(alpha);
        }
    }

    private void setDanmakuPerformance(int progress, boolean callback) {
        // Rounds progress to the nearest step of 50: 70 gives 1.4 + 0.5 = 1.9, index 1; 80 gives
        // 2.1, index 2.
        DanmakuPerformance setting = DanmakuPerformance.get((int) ((float) progress / 50 + 0.5f));

        top_setting_danmaku_performance_seekbar.setProgress(progress);
        top_setting_danmaku_performance_text.setText(setting.getTextId());
        if (callback) {
            getSetting().setDanmakuPerformance(setting);
            writeSetting();
            onDanmakuPerformanceChange(setting);
        }
    }

    private void setDanmakuSize(int progress, boolean callback) {
        // Rounds to the nearest step of 33: 50 gives about 1.52 + 0.5, index 2; 16 gives about
        // 0.98, index 0.
        DanmakuSize setting = DanmakuSize.get((int) ((float) progress / 33 + 0.5f));

        top_setting_danmaku_size_seekbar.setProgress(progress);
        top_setting_danmaku_size_text.setText(setting.getTextId());
        if (callback) {
            getSetting().setDanmakuSize(setting);
            writeSetting();
            onDanmakuSizeChange(setting);
        }
    }

    private void setScreenRatio(ScreenRatio ratio) {
        // Checks the radio child at ScreenRatio.indexOf(ratio); in the constructor this runs
        // before the listener is set.
        ViewUtil.check(top_setting_screen_ratio, ScreenRatio.indexOf(ratio));
    }

    public void setTitle(String title) {
        top_bar_title.setText(StringUtil.escape(title));
    }

    private void setTopBarDefinition(Definition definition) {
        // Standard and any other value, null included, show the sd icon.
        if (definition == Definition.Extreme) {
            mTopBarDefinitionSwitchHelper.switchToView(top_bar_definition_ed);
        } else if (definition == Definition.High) {
            mTopBarDefinitionSwitchHelper.switchToView(top_bar_definition_hd);
        } else {
            mTopBarDefinitionSwitchHelper.switchToView(top_bar_definition_sd);
        }
    }

    public void show(boolean animated) {
        // Panels are not shown here; they open only from top bar clicks.
        showBar(animated);
    }

    private void showBar(boolean animated) {
        // Makes the bar visible as its slide to y 0 starts.
        mTopBarAnimator.clear().y(0).visibilityStart(View.VISIBLE).play(animated);
    }

    private void showDefinition(boolean animated) {
        // Right-aligns the panel: controller 1920 wide and panel 480 wide give x 1440.
        mTopDefinitionAnimator.clear().x(controller_top.getMeasuredWidth() - top_definition.getMeasuredWidth()).visibilityStart(View.VISIBLE).play(animated);
    }

    private void showLive(boolean animated) {
        mTopLiveAnimator.clear().x(controller_top.getMeasuredWidth() - top_live.getMeasuredWidth()).visibilityStart(View.VISIBLE).play(animated);
    }

    private void showSetting(boolean animated) {
        mTopSettingAnimator.clear().x(controller_top.getMeasuredWidth() - top_setting.getMeasuredWidth()).visibilityStart(View.VISIBLE).play(animated);
    }

    protected abstract RecyclerHolder<Room> createLiveHolder(View view, int viewType);

    protected abstract View createLiveView(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * Called from the constructor and on each change; changes go into the returned object,
     * followed by writeSetting.
     */
    protected abstract Setting getSetting();

    protected abstract void onBackClick();

    protected abstract void onDanmakuAlphaChange(int alpha);

    protected abstract void onDanmakuPerformanceChange(DanmakuPerformance setting);

    protected abstract void onDanmakuSizeChange(DanmakuSize setting);

    protected abstract void onDefinitionChange(String cdn, Definition definition);

    protected abstract void onFollowAddClick();

    protected abstract void onFollowRemoveClick();

    /**
     * Called with true on every overlay click before any panel opens.
     */
    protected abstract void onHideAll(boolean quiet);

    protected abstract void onLiveItemClick(int position, Room room);

    /**
     * Called after a definition check and after the decoder switch toggles.
     */
    protected abstract void onRestart();

    protected abstract void onScreenRatioChange(int index);

    protected abstract void onStopHideCount();

    protected abstract void writeSetting();

    /**
     * Adapts RecyclerFramework to the outer class: holders and views come from createLiveHolder
     * and createLiveView, and item clicks go to onLiveItemClick.
     */
    private class TopLiveRecyclerHelper extends RecyclerFramework<Room> implements IHolderParser {
        @Override
        public int getViewType(int position, Object room) {
            return getRoomViewType(position, (Room) room);
        }

        @Override
        public void onItemClick(int position, Object room) {
            dispatchLiveItemClick(position, (Room) room);
        }

        public TopLiveRecyclerHelper(Activity activity) {
            super(activity);
            // Registers itself as holder parser, so the framework uses the getViewType,
            // onItemClick, createHolder and createView overrides here.
            setHolderParser(this);
        }

        @NonNull
        @Override
        public RecyclerHolder<Room> createHolder(View view, int viewType) {
            return TopController.this.createLiveHolder(view, viewType);
        }

        @NonNull
        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return TopController.this.createLiveView(inflater, parent, viewType);
        }

        @Override
        protected int getRecyclerViewId() {
            // Id of the RecyclerView that holds the live room list.
            return R.id.top_live_recycler;
        }

        @Override
        public void onRequestAction() {
        }

        public int getRoomViewType(int position, Room room) {
            // Always 0, so every room uses one view type passed to createLiveHolder and
            // createLiveView.
            return 0;
        }

        public void dispatchLiveItemClick(int position, Room room) {
            TopController.this.onLiveItemClick(position, room);
        }
    }
}

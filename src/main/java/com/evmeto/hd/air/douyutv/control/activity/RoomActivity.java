/*
 * Plays one live room's stream and its chat on a single screen. A room-info request fills the
 * header and gift table, then a stream-address request feeds the video view, while a danmaku
 * client pushes chat, gift, ball and status events into the chat list and the player overlay.
 * Actions that need a login or a token go through TokenHelper.requestToken with a string key, and
 * mTokenCallback carries out the action for that key. Player controls are widgets on one
 * ControllerLayout, written as inner classes that call back into the activity. mFullRoom,
 * mRetryCount and mLiveStatus are shared by the request callbacks, the media listener and the
 * danmaku client.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.dialog.UserDialog;
import com.evmeto.hd.air.douyutv.control.fragment.EmojiFragment;
import com.evmeto.hd.air.douyutv.wrapper.controller.BallReceive;
import com.evmeto.hd.air.douyutv.wrapper.controller.BallSend;
import com.evmeto.hd.air.douyutv.wrapper.controller.BallSendExpand;
import com.evmeto.hd.air.douyutv.wrapper.controller.BottomBar;
import com.evmeto.hd.air.douyutv.wrapper.controller.BottomBarInput;
import com.evmeto.hd.air.douyutv.wrapper.controller.BottomBarSimple;
import com.evmeto.hd.air.douyutv.wrapper.controller.Cover;
import com.evmeto.hd.air.douyutv.wrapper.controller.DefinitionExpand;
import com.evmeto.hd.air.douyutv.wrapper.controller.Gesture;
import com.evmeto.hd.air.douyutv.wrapper.controller.HotWordExpand;
import com.evmeto.hd.air.douyutv.wrapper.controller.LiveExpand;
import com.evmeto.hd.air.douyutv.wrapper.controller.Lock;
import com.evmeto.hd.air.douyutv.wrapper.controller.Progress;
import com.evmeto.hd.air.douyutv.wrapper.controller.SettingExpand;
import com.evmeto.hd.air.douyutv.wrapper.controller.TopBar;
import com.evmeto.hd.air.douyutv.wrapper.controller.TopBarSimple;
import com.evmeto.hd.air.douyutv.wrapper.controller.Unlock;
import com.evmeto.hd.air.douyutv.wrapper.helper.MissionHelper;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.evmeto.hd.air.douyutv.wrapper.holder.AnchorLikeHolder;
import com.evmeto.hd.air.douyutv.wrapper.holder.ControllerHotWordHolder;
import com.evmeto.hd.air.douyutv.wrapper.holder.ControllerLiveHolder;
import com.evmeto.hd.air.douyutv.wrapper.holder.RoomChatHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectTouch;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.ConnectionHelper;
import com.quamedor.easyapp.misc.helpers.ExitHelper;
import com.quamedor.easyapp.misc.helpers.GestureHelper;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.misc.utils.ListUtil;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.misc.utils.ViewUtil;
import com.quamedor.easyapp.misc.widgets.SoftInputEditText;
import com.quamedor.easyapp.misc.widgets.ViewInfo;
import com.quamedor.easyapp.misc.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.sizeabledrawableviews.SizableDrawableTextView;
import com.quamedor.easyapp.pager.FragmentPagerFramework;
import com.quamedor.easyapp.pager.IFragmentParser;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.LinearItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.api.ApiRequests;
import tv.douyu.danmaku.AbstractDanmakuClient;
import tv.douyu.danmaku.ShareUtil;
import tv.douyu.model.bean.AnchorLike;
import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Gift;
import tv.douyu.model.bean.Reward;
import tv.douyu.model.bean.Room;
import tv.douyu.model.bean.RoomChat;
import tv.douyu.model.bean.RoomRtmpInfo;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.bean.User;
import tv.douyu.model.bean.WebRoom.BcBuyDeserve;
import tv.douyu.model.bean.WebRoom.DonateGift;
import tv.douyu.model.bean.WebRoom.DonateRes;
import tv.douyu.model.bean.WebRoom.Rank;
import tv.douyu.model.bean.WebRoom.ServerMessage;
import tv.douyu.model.enumeration.Definition;
import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.model.enumeration.ScreenRatio;
import tv.douyu.model.parser.AnchorLikeListParser;
import tv.douyu.model.parser.FullRoomParser;
import tv.douyu.model.parser.RoomRtmpInfoParser;
import tv.douyu.singleton.EmojiHelper;
import tv.douyu.singleton.LocalDataStore;
import tv.douyu.singleton.SessionManager;
import tv.douyu.singleton.SettingStore;
import tv.douyu.widget.danmakuview.NativeDanmakuView;
import tv.douyu.widget.media.VideoView;

/**
 * Also acts as the chat box's editor-action and soft-input toggle listener and as the emoji
 * pager's fragment source. The IME send key, the keyboard showing or hiding, and the emoji page
 * count therefore all arrive in this class.
 */
@InjectLayout
public class RoomActivity extends ActivityFramework implements TextView.OnEditorActionListener, SoftInputEditText.OnToggleListener, IFragmentParser {
    /**
     * Request code tested in onActivityResult; a RESULT_OK result with this code checks the follow
     * state again and redraws the user panel.
     */
    private static final int              RESULT_LOGIN      = 1;
    /**
     * Show-status value for a room that is on air. It decides whether a room load opens the stream
     * or reports completion, whether a finished stream is retried, and which toast a send gets
     * while the chat is not yet connected.
     */
    private static final int              LIVE_STATUS_OPEN  = 1;
    @InjectView
    SimpleDraweeView                      room_avatar;
    @InjectView
    SizableDrawableTextView               room_follow;
    /**
     * Floating "+1" or "-1" label that animateFollowChange lifts above the follow button and then
     * hides.
     */
    @InjectView
    TextView                              room_follow_change;
    @InjectView
    TextView                              room_game;
    /**
     * Label that animateRoomBallChange lifts above the send button after a ball is sent in the
     * windowed layout.
     */
    @InjectView
    View                                  room_ball_change;
    /**
     * Gift panel slid in and out by mRoomGiftSendAnimator; isRoomGiftSendShowing reports whether
     * it is VISIBLE.
     */
    @InjectView
    View                                  room_gift_send;
    @InjectView
    View                                  room_gift_send_action;
    @InjectView
    TextView                              room_name;
    @InjectView
    TextView                              room_nickname;
    @InjectView
    TextView                              room_online;
    /**
     * Hosts every player widget attached in config. Its full-screen, locked and showing flags are
     * tested by most UI branches in this class, so they are the real layout state.
     */
    @InjectView
    ControllerLayout                      room_player_controller;
    /**
     * Danmaku overlay over the video. It is shown only in full screen while mDanmakuEnabled is
     * true, and stop(true) releases it on a room change.
     */
    @InjectView
    NativeDanmakuView                     room_player_danmaku;
    @InjectView
    View                                  room_player_root;
    @InjectView
    VideoView                             room_player_video;
    @InjectView
    TextView                              room_weight;
    @InjectView
    View                                  room_operation;
    @InjectView
    View                                  room_user;
    @InjectView
    SimpleDraweeView                      room_user_avatar;
    @InjectView
    TextView                              room_user_ball;
    @InjectView
    TextView                              room_user_fin;
    @InjectView
    TextView                              room_user_name;
    @InjectView
    View                                  room_chat;
    @InjectView
    SoftInputEditText                     room_chat_input;
    /**
     * Placeholder shown instead of room_chat_input when no user is logged in; a tap on it opens
     * the login prompt.
     */
    @InjectView
    View                                  room_chat_input_dummy;
    @InjectView
    View                                  room_chat_input_root;
    @InjectView
    View                                  room_chat_root;
    /**
     * Ball-task state set by onBallStatus. BallReceiveImpl acts on 0 by showing the time left, on
     * 1 by claiming, and on 2 by saying the task is done. stop(true) resets it to -1, which
     * matches none of these, so taps do nothing until the new room reports its state.
     */
    private int                           mBallFlag         = -1;
    /**
     * Level sent with the claim in executeGift; reset to 0 when the room changes.
     */
    private int                           mBallLevel        = 0;
    /**
     * Set by onBallRemains and passed with mBallRemainingTime to the ball-receive widget as the
     * full length of the countdown.
     */
    private int                           mBallMaxRemainingTime
                                                            = 0; // 鱼丸总时间
    /**
     * Updated by onBallUpdate; noticeGiftRemains reads it as seconds when it splits off minutes.
     */
    private int                           mBallRemainingTime
                                                            = 0; // 鱼丸现剩余时间
    /**
     * CDN key sent with every stream-address request and given to the danmaku client before it
     * connects; the definition panel replaces it.
     */
    private String                        mCdn              = "ws";
    /**
     * Bottom-bar toggle. The overlay shows only when this is true and the player is full screen,
     * whether the change comes from entering full screen, preparing the stream or connecting.
     */
    private boolean                       mDanmakuEnabled   = true;
    /**
     * Definition sent with each stream-address request and used to pick the URL out of the
     * response; the definition panel changes it.
     */
    private Definition                    mDefinition       = Definition.Standard;
    /**
     * Follower count shown on room_follow. Member-info messages overwrite it, and confirmed follow
     * changes move it by one.
     */
    private int                           mFollow           = 0;
    /**
     * One executor serves the follow check, add and remove. Each of them skips its request while
     * another is running, so at most one follow request is in flight.
     */
    private StringExecutor                mFollowExecutor   = LoaderHelper
            .makeStringExecutor();
    /**
     * Null until the first room-info response parses. Click handlers and onConnectionChange check
     * for null, while the stream callback, updateRoom and cacheRoomGiftList expect it to be set.
     */
    private FullRoom                      mFullRoom         = null;
    /**
     * Live status from the room response, then kept current by onLiveStatusChange from the danmaku
     * client.
     */
    private int                           mLiveStatus       = 0;
    /**
     * Login state as of the last room load. The dismiss message compares it with the session to
     * decide whether the stream and chat must be reloaded.
     */
    private boolean                       mLogined          = SessionManager.getInstance()
                                                                            .isLoggedIn();
    /**
     * Limit on the chat input length, checked when an emoji tag is inserted. It starts at 20 and
     * onMaxLengthChange replaces it.
     */
    private int                           mMaxLength        = 20;
    /**
     * Maximum music-stream volume, read once in config. Gesture volume is clamped to it and
     * divided by it for the on-screen level.
     */
    private int                           mMaxVolume        = 0;
    private StringExecutor                mMuteExecutor     = LoaderHelper.makeStringExecutor();
    /**
     * Retry budget shared by the stream-address retry path and the Completion retry in showStatus.
     * It goes back to 3 when an address arrives or the player prepares, so it only counts retries
     * in a row.
     */
    private int                           mRetryCount       = 3;
    /**
     * Kept apart from mRoomRtmpInfoExecutor so a retry runs on its own executor against the retry
     * endpoint; both executors deliver to mRoomRtmpInfoCallback.
     */
    private StringExecutor                mRetryRtmpInfoExecutor
                                                            = LoaderHelper.makeStringExecutor();
    /**
     * Gesture volume kept as a float so that quarter steps add up; the stream is set to its whole
     * part. Example: from 5.0, four upward scroll events give 6.0 and the stream goes from 5 to 6.
     */
    private float                         mVolume;
    private RecyclerFramework             mAnchorLikeRecycler;
    private AudioManager                  mAudioManager;
    private BallReceive                   mBallReceive;
    private BallSend                      mBallSend;
    private BallSendExpand                mBallSendExpand;
    private BottomBar                     mBottomBar;
    private BottomBarInput                mBottomBarInput;
    private BottomBarSimple               mBottomBarSimple;
    private Cover                         mCover;
    private AbstractDanmakuClient         mDanmakuHelper;
    /**
     * Window brightness captured in config. resetBrightness puts it back when leaving full screen
     * or when reset runs.
     */
    private float                         mDefaultBrightness;
    private DefinitionExpand              mDefinitionExpand;
    /**
     * Number of emoji pages, computed once in config and returned by getFragmentCount.
     */
    private int                           mEmojiPageCount;
    private Drawable                      mFollowAddDrawable;
    private ViewAnimator                  mFollowChangeAnimator;
    private Drawable                      mFollowRemoveDrawable;
    private FullRoomParser                mFullRoomParser;
    private Gesture                       mGesture;
    /**
     * Touch x that splits brightness (left) from volume (right) in full screen; set to half the
     * screen width in config.
     */
    private float                         mGestureThresholdX;
    /**
     * Touch y above which no brightness or volume gesture starts; set to a quarter of the screen
     * height in config.
     */
    private float                         mGestureThresholdY;
    private HotWordExpand                 mHotWordExpand;
    private LiveExpand                    mLiveExpand;
    private Lock                          mLock;
    private MissionHelper                 mMissionHelper;
    private AlertDialog                   mMuteDialog;
    private AlertDialog                   mPlayDialog;
    private Progress                      mProgress;
    private ViewAnimator                  mRoomBallChangeAnimator;
    private RecyclerFramework             mRoomChatRecycler;
    private FragmentPagerFramework        mRoomEmojiPager;
    private ViewAnimator                  mRoomEmojiPagerAnimator;
    private ViewAnimator                  mRoomGiftSendAnimator;
    private SettingExpand                 mSettingExpand;
    private TopBar                        mTopBar;
    private TopBarSimple                  mTopBarSimple;
    private Unlock                        mUnlock;
    private UserDialog                    mUserDialog;
    /**
     * Chat rows come from item_room_chat. Binding and clicks do nothing here, so a row shows
     * whatever RoomChatHolder makes of the view.
     */
    private IHolderParser<RoomChat, RoomChatHolder> mRoomChatHolderParser
        = new IHolderParser<RoomChat, RoomChatHolder>() {
        @Override
        @NonNull
        public RoomChatHolder createItemHolder(View rootView) {
            return new RoomChatHolder(rootView);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_room_chat;
        }

        @Override
        public void onBindItem(RoomChatHolder holder, RoomChat item) {
            // Nothing
        }

        @Override
        public void onItemViewClick(RoomChatHolder holder, RoomChat item) {
            // Nothing
        }
    };
    private StringExecutor       mRoomExecutor          = LoaderHelper.makeStringExecutor();
    private boolean              mRoomFollowed          = false;
    /**
     * Maps gift id to gift for the current room. cacheRoomGiftList rebuilds it on each room load,
     * and queryGiftName reads it for gift lines in the chat.
     */
    private Map<Integer, Gift>   mRoomGiftMap           = new HashMap<>();
    /**
     * Set from the launch intent, replaced by changeRoom, and then overwritten by the id in the
     * room response.
     */
    private String               mRoomId                = null;
    /**
     * Always asks for the first page of 20 liked anchors, whatever page number the recycler
     * passes; config turns auto load-more off for this list.
     */
    private IRecyclerRequestor   mAnchorLikeRequestor   = new IRecyclerRequestor() {
        @Override
        public void onFinishRequest(int requestCount, int itemCount) {
            // Nothing
        }

        @Override
        public Object onRequestData(int page) {
            return ApiRequests.getAnchorLike(mRoomId, 20, 1);
        }

    };
    private StringExecutor mRoomRtmpInfoExecutor  = LoaderHelper.makeStringExecutor();
    private RoomRtmpInfoParser mRoomRtmpInfoParser = new RoomRtmpInfoParser();
    /**
     * Last pinch scale of the current gesture. onDown resets it to 1, and onUp enters full screen
     * above 1 and leaves it below 1.
     */
    private float mScale                          = 1.0f;
    /**
     * True while the current one-finger gesture adjusts brightness; a second finger, a pinch or a
     * tap clears it.
     */
    private boolean mShouldGestureBrightness      = false;
    /**
     * True while the current one-finger gesture adjusts volume; cleared on the same events as the
     * brightness flag.
     */
    private boolean mShouldGestureVolume          = false;
    /**
     * 视频准备好后更新房间信息
     */
    private boolean mShouldUpdateRoom             = false;
    /**
     * Result of an unfollow. The button was switched to the follow look before the request went
     * out, so every failure path sets mRoomFollowed back to true and restores the unfollow look.
     */
    private IRequestCallback<String> mFollowRemoveCallback
                                                  = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            mRoomFollowed = true;
            showToast(R.string.room_follow_remove_failure);
            showFollowRemove();
        }

        @Override
        public void onSuccess(String json) {
            // Parses the result text from the data field. Only an exact match of the server's
            // confirmation text counts as success; any other text is a failure, and the parsed
            // message is added to the toast.
            ObjectResult<String>
                    result = Parser.parseString(json, "error", "data", "data");

            if (result.getObject() != null && result.getObject().equals("取消关注成功")) {
                mRoomFollowed = false;
                mFollow--;
                room_follow.setText(StringUtil.indentNumber(mFollow));
                room_follow_change.setText("-1");
                // The floating -1 is animated only in the windowed layout, where the follow button
                // is on screen.
                if (!room_player_controller.isFullScreen()) {
                    animateFollowChange();
                }
                // The cached user's follow count is changed locally and saved, then updateUser
                // redraws the panel from it without a network request.
                SessionManager  sessionManager = SessionManager.getInstance();
                User            user           = sessionManager.getUser();

                user.setFollows(user.getFollows() - 1);
                sessionManager.saveUser(user);
                showToast(R.string.room_follow_remove_success);
                updateUser();
            } else {
                mRoomFollowed = true;
                showToast(getString(R.string.room_follow_remove_failure) + result.getMessage());
                showFollowRemove();
            }
        }
    };
    /**
     * Result of a follow. It mirrors the unfollow callback: the button already shows the unfollow
     * look, so failures set mRoomFollowed back to false and restore the follow look.
     */
    private IRequestCallback<String> mFollowAddCallback    = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            showToast(R.string.room_follow_add_failure);
            mRoomFollowed = false;
            showFollowAdd();
        }

        @Override
        public void onSuccess(String json) {
            ObjectResult<String>
                    result = Parser.parseString(json, "error", "data", "data");

            // Success again needs the exact confirmation text; a null or different result is a
            // failure.
            if (result.getObject() != null && result.getObject().equals("关注成功")) {
                mRoomFollowed = true;
                mFollow++;
                room_follow.setText(StringUtil.indentNumber(mFollow));
                room_follow_change.setText("+1");
                // The floating +1 is animated only outside full screen, like the -1 in the
                // unfollow path.
                if (!room_player_controller.isFullScreen()) {
                    animateFollowChange();
                }
                SessionManager  sessionManager = SessionManager.getInstance();
                User            user           = sessionManager.getUser();

                user.setFollows(user.getFollows() + 1);
                sessionManager.saveUser(user);
                showToast(R.string.room_follow_add_success);
                updateUser();
            } else {
                mRoomFollowed = false;
                showToast(getString(R.string.room_follow_add_failure));
                showFollowAdd();
            }
        }
    };
    /**
     * Result of the follow check. A data value of "1" means the room is followed; any other value,
     * or a failed request, shows the follow button.
     */
    private IRequestCallback<String> mFollowCheckCallback  = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            mRoomFollowed = false;
            showFollowAdd();
        }

        @Override
        public void onSuccess(String json) {
            if ("1".equals(Parser.parseString(json, "data"))) {
                mRoomFollowed = true;
                showFollowRemove();
            } else {
                mRoomFollowed = false;
                showFollowAdd();
            }
        }
    };
    /**
     * Redraws the user panel once a fresh user has been fetched, for example after a ball send or
     * a claimed reward.
     */
    private TokenHelper.IUserCallback    mUserCallback         = new TokenHelper.IUserCallback() {
        @Override
        public void onUserRequested(User user) {
            updateUser();
        }
    };
    /**
     * @category token回调
     */
    private TokenHelper.ITokenCallback   mTokenCallback        = new TokenHelper.ITokenCallback() {
        @Override
        public void onLongTokenExpired() {
            // Nothing
        }

        // Gets back the key given to TokenHelper.requestToken together with a token, and carries
        // out the action for that key. The emoji, gift and user keys only open local panels or a
        // dialog and ignore the token; each network key passes the token on to its request.
        @Override
        public void onTokenRequested(String tokenType, String token) {
            switch (tokenType) {
                // The emoji and gift panels share the space above the chat, so opening one first
                // closes the other; a second press on the same button closes it.
                case "emoji":
                    if (isRoomGiftSendShowing()) {
                        hideRoomGiftSend(true);
                    }
                    if (isRoomEmojiPagerShowing()) {
                        hideRoomEmojiPager(true);
                    } else {
                        showRoomEmojiPager(true);
                    }
                    break;
                case "gift":
                    if (isRoomEmojiPagerShowing()) {
                        hideRoomEmojiPager(true);
                    }
                    if (isRoomGiftSendShowing()) {
                        hideRoomGiftSend(true);
                    } else {
                        showRoomGiftSend(true);
                    }
                    break;
                case "mute":
                    // Skipped while a verify request is running, so repeated taps on the mute
                    // dialog send at most one at a time.
                    if (!mMuteExecutor.isExecuting()) {
                        mMuteExecutor.request(ApiRequests.getChatVerify(token))
                                .requestCallback(mMuteCallback).execute(getContext());
                    }
                    break;
                case "followCheck":
                    if (!mFollowExecutor.isExecuting()) {
                        mFollowExecutor.request(ApiRequests.checkFollow(mRoomId, token))
                                .requestCallback(mFollowCheckCallback).execute(getContext());
                    }
                    break;
                case "followAdd":
                    if (!mFollowExecutor.isExecuting()) {
                        // The button switches to the unfollow look before the server answers;
                        // mFollowAddCallback switches it back if the answer is not a success.
                        showToast(R.string.room_follow_adding, -1L);
                        showFollowRemove();
                        mFollowExecutor.request(ApiRequests.addFollow(mRoomId, token))
                                .requestCallback(mFollowAddCallback).execute(getContext());
                    }
                    break;
                case "followRemove":
                    if (!mFollowExecutor.isExecuting()) {
                        // Same optimistic switch in the other direction; mFollowRemoveCallback
                        // undoes it on failure.
                        showToast(R.string.room_follow_removing, -1L);
                        showFollowAdd();
                        mFollowExecutor.request(ApiRequests.deleteFollow(mRoomId, token))
                                .requestCallback(mFollowRemoveCallback).execute(getContext());
                    }
                    break;
                case "user":
                    // The dialog is created once, registered to be destroyed with the activity,
                    // and reused on later taps.
                    if (mUserDialog == null) {
                        mUserDialog = UserDialog.create();
                        registerDestroyable(mUserDialog);
                    }
                    mUserDialog.show(getSupportFragmentManager(), "userDialog");
                    break;
                // Token path for a logged-in stream request; guests skip the token and call the
                // overload directly.
                case "roomRtmpInfo":
                    getRoomRtmpInfo(token);
                    break;
                // Token path for a logged-in retry, started by retryRoomRtmpInfo().
                case "retryRtmpInfo":
                    retryRoomRtmpInfo(token);
                    break;
                default:
                    // Nothing
            }
        }
    };
    private IRequestCallback<String> mRoomRtmpInfoCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            retryRoomRtmpInfo();
        }

        @Override
        public void onSuccess(String json) {
            RoomRtmpInfo roomRtmpInfo = (RoomRtmpInfo) mRoomRtmpInfoParser.parse(json).getObject();

            // An unparseable response and a failed request both go to the retry endpoint, whose
            // result comes back to this same callback while mRetryCount lasts.
            if (roomRtmpInfo == null) {
                retryRoomRtmpInfo();
            } else {
                // Vertical rooms always use the automatic ratio and tell the setting panel they
                // are vertical; horizontal rooms use the user's saved ratio. Hardware decoding
                // follows the setting, which showStatus turns off after a hardware error.
                Setting setting = getSetting();

                if (mFullRoom.getIsVertical() == 0) {
                    mSettingExpand.setVertical(false);
                    room_player_video.setScreenRatio(setting.getScreenRatio());
                } else {
                    mSettingExpand.setVertical(true);
                    room_player_video.setScreenRatio(ScreenRatio.Ratio_Auto);
                }
                room_player_video.setUseHW(setting.isHWDecoder());
                // A stream address arriving restores the full retry budget.
                mRetryCount = 3;
                // selectDefinition picks the URL for the current CDN and definition from the
                // response. The same URL goes to both the player and the danmaku client.
                String videoUrl = mDefinitionExpand.selectDefinition(mCdn, mDefinition, roomRtmpInfo);

                room_player_video.setVideoPath(videoUrl);
                mDanmakuHelper.setVideoUrl(videoUrl);
            }
        }
    };
    /**
     * Confirming the mobile-network warning opens the stream; cancelling leaves the player
     * stopped.
     */
    private DialogInterface.OnClickListener mPlayDialogClickListener
                                                           = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openVideo();
        }
    };

    /**
     * Builds the launch intent; argument() reads the same "roomId" extra back.
     */
    @NonNull
    public static Intent create(@NonNull Context context, String roomId) {
        Intent intent = new Intent(context, RoomActivity.class);

        intent.putExtra("roomId", roomId);

        return intent;
    }

    /**
     * Adds one line to the chat list and scrolls to it. The list is capped at 1000 rows: once it
     * holds 1000, the oldest row is dropped before the add, so it never grows past 1000. A line
     * with a sender name gets two leading spaces in its content; system lines with a null name do
     * not.
     */
    private void addChat(String name, String content, int color) {
        RoomChat chat = new RoomChat();
        chat.setSender(name);
        chat.setTime(System.currentTimeMillis());
        chat.setColor(color);
        chat.setContent(!TextUtils.isEmpty(name) ? "  " + content : content);
        if (mRoomChatRecycler.getItemCount() >= 1000) {
            mRoomChatRecycler.removeItem(0);
        }
        mRoomChatRecycler.addItem(chat);
        mRoomChatRecycler.scrollToBottom();
    }

    private void addFollow() {
        TokenHelper.requestToken(this, "followAdd", mTokenCallback);
    }

    /**
     * Moves the label from 50 to 250 density units above the follow button's y, at the same x,
     * over 600 ms; it is visible at the start and gone at the end. Example: density 2 and y 400
     * move it from 300 to -100.
     */
    private void animateFollowChange() {
        ViewInfo info = ViewUtil.getViewInfo(room_follow);

        mFollowChangeAnimator.clear().xStart(info).xEnd(info).yStart(
                info.y - MetricHelper.Density * 50).yEnd(
                info.y - MetricHelper.Density * 250).visibilityStart(View.VISIBLE).visibilityEnd(
                View.GONE).setDuration(600L).start();
    }

    /**
     * Same lift-and-hide animation as the follow label, measured from the send button's position.
     */
    private void animateRoomBallChange() {
        ViewInfo info = ViewUtil.getViewInfo(room_gift_send_action);

        mRoomBallChangeAnimator.clear().xStart(info).xEnd(info).yStart(
                info.y - MetricHelper.Density * 50).yEnd(
                info.y - MetricHelper.Density * 250).visibilityStart(View.VISIBLE).visibilityEnd(
                View.GONE).setDuration(600L).start();
    }

    /**
     * Reads the room id put in by create(); the first room request uses it.
     */
    @Override
    public void argument(Intent intent) {
        mRoomId = intent.getStringExtra("roomId");
    }

    /**
     * 输入区表情
     */
    private void attachEmoji(String emojiName) {
        // Emoji names come from the emoji pages. "del" and "send" are control keys; any other name
        // becomes an "[emot:name]" tag shown as an image span.
        String fullName = "[emot:" + emojiName + "]";
        Editable editable = room_chat_input.getText();

        // Delete is sent as a key event so the input removes text the same way the keyboard delete
        // key does, including a whole span.
        if (emojiName.equals("del")) {
            room_chat_input
                    .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else if (emojiName.equals("send")) {
            hideRoomEmojiPager(true);
            sendDanmaku(room_chat_input.getText().toString());
        } else if (fullName.length() + editable.length() > mMaxLength) {
            showToast("表情数量过多！");
        } else {
            // Rebuilds the text with the tag at the cursor, covers exactly the tag's characters
            // with the image span, and then moves the cursor past the tag.
            SpannableStringBuilder
                    builder
                    = new SpannableStringBuilder(editable);
            int offset = room_chat_input.getSelectionStart();

            builder.insert(offset, fullName);
            builder.setSpan(EmojiHelper.getInstance().createImageSpan("emoji/" + emojiName + ".png"), offset,
                            (offset + fullName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            room_chat_input.setText(builder);
            room_chat_input.setSelection(offset + fullName.length());
        }
    }

    /**
     * Rebuilt from scratch on each room load. A list that ListUtil reports as empty leaves the map
     * empty, and when an id appears twice the later gift wins.
     */
    private void cacheRoomGiftList() {
        List<Gift> giftList = mFullRoom.getGift();

        mRoomGiftMap.clear();
        if (!ListUtil.isEmpty(giftList)) {
            for (int i = 0; i < giftList.size(); i++) {
                Gift gift = giftList.get(i);

                mRoomGiftMap.put(gift.getId(), gift);
            }
        }
    }

    /**
     * Switches rooms without leaving the activity. It hides the controls, stops everything (chat
     * list, overlay, ball state, danmaku connection) and requests the new room's info, whose
     * callback restarts the stream and the chat connection.
     */
    private void changeRoom(String roomId) {
        mRoomId = roomId;
        room_player_controller.hide(true);
        stop(true);
        getRoomInfo();
    }

    /**
     * Only runs when logged in; for a guest the follow button keeps the look it already has.
     */
    private void checkFollow() {
        if (SessionManager.getInstance().isLoggedIn()) {
            TokenHelper.requestToken(this, "followCheck", mTokenCallback);
        }
    }

    /**
     * Builds the mute dialog the first time it is needed. The message includes the logged-in
     * user's phone number as the session holds it at that moment, and the positive button starts
     * the verify request through the mute key.
     */
    private void checkMuteDialog() {
        if (mMuteDialog == null) {
            mMuteDialog = new AlertDialog
                    .Builder(this).setTitle("提示")
                    .setMessage(Html.fromHtml(
                            "您最近的发言记录存在违规行为，发言权限已经被冻结。请使用当前账号绑定的手机号码（" +
                                    SessionManager.getInstance().getUser()
                                            .getMobile_phone() +
                                    "）发送短信：danmu至号码：+86 100 0000 0000进行验证。发送完后请点击<font color='#0000ff'>我已发送</font>"))
                    .setPositiveButton("我已发送", mMuteDialogClickListener)
                    .setNegativeButton(R.string.app_cancel, null).create();
            registerDialog(mMuteDialog);
        }
    }

    /**
     * Wires the screen once the views exist: volume and brightness baselines, dialogs, every
     * controller widget, both recyclers, the animators and the listeners. launch and the callbacks
     * use these fields without null checks, so this must run before them.
     */
    @Override
    public void config() {
        Setting setting = SettingStore.getInstance().getSetting();

        // The audio manager has to be set before the two volume reads that follow, since both use
        // it.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mMaxVolume = getSystemMaxVolume();
        mVolume = getSystemVolume();
        mDefaultBrightness = getSystemBrightness();
        mPlayDialog = new AlertDialog
                .Builder(this)
                .setTitle(R.string.room_play)
                .setMessage(R.string.room_play_sure)
                .setPositiveButton(R.string.app_ok, mPlayDialogClickListener)
                .setNegativeButton(R.string.app_cancel, null)
                .create();
        registerDialog(mPlayDialog);
        mMissionHelper = new MissionHelperImpl(this);
        mDanmakuHelper = new DanmakuHelperImpl();
        mTopBar = new TopBarImpl(room_player_controller);
        mTopBarSimple = new TopBarSimpleImpl(room_player_controller);
        mBottomBar = new BottomBarImpl(room_player_controller);
        mBottomBarSimple = new BottomBarSimpleImpl(room_player_controller);
        mBottomBarInput = new BottomBarInputImpl(room_player_controller);
        mProgress = new ProgressImpl(room_player_controller);
        mCover = new CoverImpl(room_player_controller);
        mDefinitionExpand = new DefinitionExpandImpl(room_player_controller);
        mLiveExpand = new LiveExpandImpl(room_player_controller);
        mHotWordExpand = new HotWordExpandImpl(room_player_controller);
        mSettingExpand = new SettingExpandImpl(room_player_controller);
        mLock = new LockImpl(room_player_controller);
        mUnlock = new UnlockImpl(room_player_controller);
        mBallSend = new BallSendImpl(room_player_controller);
        mBallSendExpand = new BallSendExpandImpl(room_player_controller);
        mBallReceive = new BallReceiveImpl(room_player_controller);
        mGesture = new GestureImpl(room_player_controller);
        // Every widget created above is attached to the controller under a name key.
        room_player_controller.attachWidget("cover", mCover);
        room_player_controller.attachWidget("progress", mProgress);
        room_player_controller.attachWidget("definitionExpand", mDefinitionExpand);
        room_player_controller.attachWidget("liveExpand", mLiveExpand);
        room_player_controller.attachWidget("hotwordExpand", mHotWordExpand);
        room_player_controller.attachWidget("settingExpand", mSettingExpand);
        room_player_controller.attachWidget("lock", mLock);
        room_player_controller.attachWidget("ballReceive", mBallReceive);
        room_player_controller.attachWidget("unlock", mUnlock);
        room_player_controller.attachWidget("ballSend", mBallSend);
        room_player_controller.attachWidget("ballSendExpand", mBallSendExpand);
        room_player_controller.attachWidget("gesture", mGesture);
        room_player_controller.attachWidget("topBar", mTopBar);
        room_player_controller.attachWidget("topBarSimple", mTopBarSimple);
        room_player_controller.attachWidget("bottomBar", mBottomBar);
        room_player_controller.attachWidget("bottomBarInput", mBottomBarInput);
        room_player_controller.attachWidget("bottomBarSimple", mBottomBarSimple);
        // The controls hide on their own 6000 ms after being shown; they start hidden.
        room_player_controller.setAutoHideDuration(6000L);
        room_player_controller.hide(false);
        mRoomEmojiPager = new FragmentPagerFramework(this, R.id.room_emoji_pager);
        mRoomEmojiPager.setFragmentParser(this);
        mAnchorLikeRecycler = new RecyclerFramework(this, R.id.room_anchor_like_recycler);
        mAnchorLikeRecycler.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAnchorLikeRecycler
                .addItemDecoration(new LinearItemDecoration(0, 0, (int) (8 * MetricHelper.Density)));
        mAnchorLikeRecycler.setAutoLoadMore(false);
        mAnchorLikeRecycler.registerHolderParser(AnchorLike.class, mAnchorLikeHolderParser);
        mAnchorLikeRecycler.setListParser(new AnchorLikeListParser());
        mAnchorLikeRecycler.setDataRequestor(mAnchorLikeRequestor);
        mAnchorLikeRecycler.attachAdapter();
        mRoomChatRecycler = new RecyclerFramework(this, R.id.room_chat_recycler);
        mRoomChatRecycler
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRoomChatRecycler.setAutoLoadMore(false);
        mRoomChatRecycler.registerHolderParser(RoomChat.class, mRoomChatHolderParser);
        mRoomChatRecycler.attachAdapter(false);
        mFollowChangeAnimator = ViewAnimator.animate(room_follow_change);
        mRoomBallChangeAnimator = ViewAnimator.animate(room_ball_change);
        mRoomEmojiPagerAnimator = ViewAnimator.animate(mRoomEmojiPager.getRootView());
        mRoomGiftSendAnimator = ViewAnimator.animate(room_gift_send);
        // Both panels start parked below the chat area and invisible, placed without animation.
        hideRoomEmojiPager(false);
        hideRoomGiftSend(false);
        room_chat_input.setOnEditorActionListener(this);
        room_chat_input.setOnToggleListener(this);
        // A stored volume of -1 means none has been saved yet, so the current system volume is
        // saved. Otherwise the saved value is applied to the music stream.
        if (setting.getPlayerVolume() == -1) {
            saveSystemVolume();
        } else {
            setSystemVolume((int) setting.getPlayerVolume());
        }
        // Touch gestures on the player are turned on or off by the saved setting.
        room_player_controller.setEnabled(setting.isPlayerGesture());
        // A page shows 18 names (EmojiFragment), so the count rounds up to whole pages of 18.
        mEmojiPageCount = (int) Math.ceil((float) EmojiHelper.getInstance().getEmojiNames().size() / 18);
        setRefreshTime(0L);
        mFullRoomParser = new FullRoomParser();
        mFollowAddDrawable = getResources().getDrawable(R.drawable.follow_add);
        mFollowRemoveDrawable = getResources().getDrawable(R.drawable.follow_remove);
        // Example: a 1080 by 1920 screen gives 540 for x and 480 for y.
        mGestureThresholdX = MetricHelper.WidthPixels / 2;
        mGestureThresholdY = MetricHelper.HeightPixels / 4;
        room_player_video.setOnMediaListener(mOnMediaListener);
        room_player_controller.setOnGestureListener(mOnGestureListener);
        registerDestroyable(mMissionHelper);
        registerDialog(mPlayDialog);
        updateUser();
        setToolbarNavigation(R.drawable.pad_fragment_back);
    }

    /**
     * Each emoji page is an EmojiFragment for its index; the tag below makes each page's fragment
     * unique.
     */
    @Override
    public Fragment createFragment(int position) {
        return EmojiFragment.create(position);
    }

    @Override
    public int getFragmentCount() {
        return mEmojiPageCount;
    }

    @Override
    public String getFragmentTag(int position) {
        return "emojiFragment:" + position;
    }

    @Override
    public String getFragmentTitle(int position) {
        return "";
    }

    @Override
    public float getFragmentWidthScale(int position) {
        return 1;
    }

    /**
     * Starts the load chain. mRoomCallback fills the room, then opens the stream and the danmaku
     * connection.
     */
    private void getRoomInfo() {
        mRoomExecutor.request(ApiRequests.getRoomInfo(mRoomId)).requestCallback(mRoomCallback)
                .execute(getContext());
    }

    /**
     * Logged-in users get a token first, so the request returns through the roomRtmpInfo key in
     * mTokenCallback; guests send an empty token straight away.
     */
    private void getRoomRtmpInfo() {
        if (SessionManager.getInstance().isLoggedIn()) {
            TokenHelper.requestToken(this, "roomRtmpInfo", mTokenCallback);
        } else {
            getRoomRtmpInfo("");
        }
    }

    /**
     * The request carries the current definition and CDN, so a change made in the definition panel
     * takes effect on the next open.
     */
    private void getRoomRtmpInfo(String token) {
        mRoomRtmpInfoExecutor
                .request(ApiRequests.getRoomRtmpInfo(mRoomId, mDefinition, mCdn, token))
                .requestCallback(mRoomRtmpInfoCallback).execute(getContext());
    }

    private Setting getSetting() {
        return SettingStore.getInstance().getSetting();
    }

    /**
     * Reads this window's brightness override; Android reports a negative value when no override
     * is set, which onScroll handles.
     */
    private float getSystemBrightness() {
        return getWindow().getAttributes().screenBrightness;
    }

    private int getSystemMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Current music-stream volume, the stream that setSystemVolume and the volume gestures also
     * use.
     */
    protected int getSystemVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void hideProgress() {
        mProgress.hide(true);
    }

    /**
     * Slides the pager down to the bottom edge of the chat root and makes it invisible. The offset
     * comes from the measured height, so it needs room_chat_root to have been measured.
     */
    private void hideRoomEmojiPager(boolean anim) {
        mRoomEmojiPagerAnimator.clear().y(room_chat_root.getMeasuredHeight()).visibilityEnd(
                View.INVISIBLE).start(anim);
    }

    /**
     * Same parking move as the emoji pager, applied to the gift panel.
     */
    private void hideRoomGiftSend(boolean anim) {
        mRoomGiftSendAnimator.clear().y(room_chat_root.getMeasuredHeight()).visibilityEnd(
                View.INVISIBLE).start(anim);
    }

    /**
     * The emoji pager reports its own showing state, while the gift panel is judged by its
     * visibility.
     */
    private boolean isRoomEmojiPagerShowing() {
        return mRoomEmojiPager.isShowing();
    }

    private boolean isRoomGiftSendShowing() {
        return room_gift_send.getVisibility() == View.VISIBLE;
    }

    /**
     * Attaches the emoji pager and requests the first room. It needs the pager and executors that
     * config creates.
     */
    @Override
    public void launch() {
        mRoomEmojiPager.attachAdapter();
        getRoomInfo();
    }

    /**
     * Share results go to ShareUtil first; after that, a successful login result checks the follow
     * state again and redraws the user panel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult2(this, requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_LOGIN:
                    checkFollow();
                    updateUser();
                    break;
            }
        }
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Back is refused while the player is locked. Otherwise it closes the first open layer:
        // controls, then full screen. While playing, leaving needs ExitHelper's confirmation; when
        // not playing, the emoji and gift panels close before the activity is left.
        if (!room_player_controller.isLocked()) {
            if (room_player_controller.isShowing()) {
                room_player_controller.hide(true);
            } else if (room_player_controller.isFullScreen()) {
                onExitFullScreen();
            } else if (room_player_video.isPlaying()) {
                if (ExitHelper.shouldExit()) {
                    super.onBackPressed();
                } else {
                    showToast(R.string.app_exit);
                }
            } else if (isRoomEmojiPagerShowing()) {
                hideRoomEmojiPager(true);
            } else if (isRoomGiftSendShowing()) {
                hideRoomGiftSend(true);
            } else {
                super.onBackPressed();
            }
        } else {
            showToast(R.string.player_locked);
        }
    }

    /**
     * Acts only once a room is loaded. The danmaku connection tells it what state the room is in:
     * regained network with no connection reopens the stream, and lost network with a live
     * connection stops everything and shows the play button.
     */
    @Override
    protected void onConnectionChange(boolean connected) {
        if (isViewInitialized() && mFullRoom != null) {
            if (connected && !mDanmakuHelper.isConnected()) {
                showPause();
                openVideo();
            } else if (!connected && mDanmakuHelper.isConnected()) {
                hideProgress();
                stop(true);
                showPlay();
            }
        }
    }

    @Override
    protected void onDestroy() {
        release();
        TokenHelper.dismiss(this);
        super.onDestroy();
    }

    /**
     * The IME send key hides the keyboard and sends the input text. Returning false also lets the
     * default handling run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            room_chat_input.hideSoftInput();
            sendDanmaku(room_chat_input.getText().toString());
        }
        return false;
    }

    /**
     * The player root grows to fill the parent, the chat and operation views go away, the overlay
     * shows if enabled, and the saved full-screen brightness is applied. resizeVideo runs last so
     * it sees the new size.
     */
    private void onEnterFullScreen() {
        ViewUtil.hideInputMethod(room_chat_input);
        if (mBottomBarInput.isShowing()) {
            mBottomBarInput.hide(true);
        }
        ViewUtil.setHeight(room_player_root, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtil.requestFullScreen(this);
        room_player_controller.hide(false);
        room_player_controller.setFullScreen(true);
        if (mDanmakuEnabled) {
            room_player_danmaku.show();
        }
        room_operation.setVisibility(View.GONE);
        room_chat.setVisibility(View.GONE);
        setSystemBrightness(getSetting().getPlayerBrightness());
        room_player_video.resizeVideo();
    }

    /**
     * Undoes onEnterFullScreen: the player wraps its content again, the overlay hides, the chat
     * views come back and the window brightness returns to the value captured in config.
     */
    private void onExitFullScreen() {
        ViewUtil.hideInputMethod(room_chat_input);
        if (mBottomBarInput.isShowing()) {
            mBottomBarInput.hide(true);
        }
        ViewUtil.setHeight(room_player_root, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtil.requestNonFullScreen(this);
        room_player_controller.hide(false);
        room_player_controller.setFullScreen(false);
        room_player_danmaku.hide();
        room_operation.setVisibility(View.VISIBLE);
        room_chat.setVisibility(View.VISIBLE);
        room_player_video.resizeVideo();
        resetBrightness();
    }

    /**
     * Puts back the 8-density-unit padding and, through updateUser, shows the user panel that
     * onShowSoftInput hid.
     */
    @Override
    public void onHideSoftInput(EditText input) {
        ViewUtil.setPaddingBottom(room_chat_input_root, (int) (MetricHelper.Density * 8));
        updateUser();
    }

    /**
     * Hardware volume-key changes are saved, so config applies them again on the next open.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            saveSystemVolume();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @Override
    protected void onPause() {
        // Pausing stops playback; the chat stays. Nothing restarts it on return; the play
        // button is shown instead.
        reset();
        super.onPause();
    }

    /**
     * Stops only the video (stop(false)), so the chat and danmaku connection stay up while paused.
     */
    private void onPauseClick() {
        hideProgress();
        stop(false);
        showPlay();
    }

    /**
     * Opens the stream at once if mobile playback is allowed, if no mobile link is up, or if Wi-Fi
     * is up. Only a mobile link without Wi-Fi, with the setting off, shows mPlayDialog first. The
     * pause button shows in every case.
     */
    private void onPlayClick() {
        if (SettingStore.getInstance().getSetting().isPlayVideoUnderMobileNetwork() ||!ConnectionHelper.mobileConnected ||
                ConnectionHelper.wifiConnected) {
            openVideo();
        } else {
            mPlayDialog.show();
        }
        showPause();
    }

    /**
     * Messages from child fragments and dialogs. dismiss applies full screen again and reloads the
     * room if the login state changed; logout stops the room, resets the follow look and reopens
     * the stream; emoji inserts the named emoji.
     */
    @Override
    public void onReceiveDataFromFragment(@NonNull String tag, @NonNull String type, @Nullable Object data) {
        switch (type) {
            case "dismiss":
                if (room_player_controller.isFullScreen()) {
                    ViewUtil.requestFullScreen(getActivity());
                }
                SessionManager sessionManager = SessionManager.getInstance();
                User           user           = sessionManager.getUser();

                // The room (stream and chat) is reloaded only when login state differs from
                // mLogined, because both carry a token only when logged in.
                if (!mLogined && user != null) {
                    mLogined = true;
                    updateUser();
                    stop(true);
                    getRoomInfo();
                } else if (mLogined && user == null) {
                    mLogined = false;
                    updateUser();
                    stop(true);
                    getRoomInfo();
                }
                break;
            case "logout":
                stop(true);
                showFollowAdd();
                openVideo();
                updateUser();
                break;
            case "emoji":
                // Only String data is taken as an emoji name; other data is ignored.
                if ((data != null) && (data instanceof String)) {
                    attachEmoji((String) data);
                }
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A framework refresh reopens only the stream and leaves chat and room state alone.
        openVideo();
    }

    /**
     * stop(false) keeps the chat list and danmaku connection, so only the video restarts.
     */
    private void onRefreshClick() {
        stop(false);
        openVideo();
        showPause();
    }

    /**
     * Runs once per open after the player prepares (through mShouldUpdateRoom). It sets the title,
     * reloads the liked-anchor strip and passes the category ids to the live list and the hot-word
     * panel.
     */
    private void onRoomUpdate() {
        mTopBar.setTitle(StringUtil.escape(mFullRoom.getRoom_name()));
        mAnchorLikeRecycler.onRefresh();
        mLiveExpand.setCateId(mFullRoom.getCid2());
        mHotWordExpand.setCateId(mFullRoom.getCid1());
    }

    @Override
    public void onShowSoftInput(EditText input) {
        // Hides the user panel and pads the input root by 8 density units plus ViewUtil's
        // invisible window height, keeping the input above the keyboard.
        room_user.setVisibility(View.GONE);
        ViewUtil.setPaddingBottom(room_chat_input_root, (int) (MetricHelper.Density * 8 +
                                                               ViewUtil.getInvisibleHeight(
                                                                       getWindow())));
    }

    @Override
    protected void onToolbarNavigationClick() {}

    /**
     * Marks the room details for a refresh once the player prepares, shows the loading progress,
     * and asks for a stream address.
     */
    private void openVideo() {
        mShouldUpdateRoom = true;
        showProgress(R.string.room_loading, true);
        getRoomRtmpInfo();
    }

    /**
     * Gift ids that are not in this room's gift list get a fixed ball label instead of a name.
     */
    private String queryGiftName(int gfid) {
        Gift gift = mRoomGiftMap.get(gfid);

        return gift != null ? gift.getName() : "100鱼丸";
    }

    /**
     * Full teardown used by onDestroy and by the fatal branches of showStatus: the player first,
     * then the overlay and danmaku connection.
     */
    private void release() {
        releasePlayer();
        releaseDanmaku();
    }

    private void releaseDanmaku() {
        room_player_danmaku.release();
        mDanmakuHelper.disconnect();
    }

    /**
     * reset stops playback only when the views are initialized; the explicit stopPlayback here
     * runs in every case.
     */
    private void releasePlayer() {
        reset();
        room_player_video.stopPlayback();
    }

    private void removeFollow() {
        TokenHelper.requestToken(this, "followRemove", mTokenCallback);
    }

    /**
     * Does nothing before the views are injected, because every step touches a view.
     */
    private void reset() {
        if (isViewInitialized()) {
            stop(false);
            room_player_controller.hide(false);
            showPlay();
            resetBrightness();
        }
    }

    public void resetBrightness() {
        setSystemBrightness(mDefaultBrightness);
    }

    private void retryRoomRtmpInfo() {
        // Each retry spends one of mRetryCount; with none left the server error is shown.
        if (mRetryCount-- <= 0) {
            showStatus(MediaStatus.Error_Server);
        } else if (SessionManager.getInstance().isLoggedIn()) {
            TokenHelper.requestToken(this, "retryRtmpInfo", mTokenCallback);
        } else {
            retryRoomRtmpInfo("");
        }
    }

    private void retryRoomRtmpInfo(String token) {
        mRetryRtmpInfoExecutor
                .request(ApiRequests.retryRoomRtmpInfo(mRoomId, mDefinition, mCdn, token))
                .requestCallback(mRoomRtmpInfoCallback).execute(getContext());
    }

    @InjectClick
    void room_chat_emoji() {
        // The emoji key in mTokenCallback toggles the emoji pager and closes the gift panel.
        TokenHelper.requestToken(this, "emoji", mTokenCallback);
    }

    @InjectClick
    void room_gift_send_action() {
        sendBall();
    }

    @InjectClick
    void room_chat_gift() {
        // The gift key in mTokenCallback toggles the gift panel and closes the emoji pager.
        TokenHelper.requestToken(this, "gift", mTokenCallback);
    }

    @InjectClick
    void room_chat_input_dummy() {
        // Only guests get a reaction; for a logged-in user this view is hidden by updateUser.
        if (!SessionManager.getInstance().isLoggedIn()) {
            TokenHelper.showUnauthorized(this);
        }
    }

    @InjectClick
    void room_chat_root() {
        // Tapping the chat area closes whichever of the two panels is open.
        if (isRoomGiftSendShowing()) {
            hideRoomGiftSend(true);
        }
        if (isRoomEmojiPagerShowing()) {
            hideRoomEmojiPager(true);
        }
    }

    @InjectTouch
    boolean room_chat_recycler(MotionEvent event) {
        if (isRoomEmojiPagerShowing()) {
            hideRoomEmojiPager(true);
        }
        if (isRoomGiftSendShowing()) {
            hideRoomGiftSend(true);
        }
        return false;
    }

    @InjectClick
    void room_follow() {
        // Ignored before the room loads. The owner cannot follow their own room; anyone else
        // toggles by mRoomFollowed, and the toggle flips the button before the server answers.
        if (mFullRoom != null) {
            if (mFullRoom.getOwner_uid() != SessionManager.getInstance().getUid()) {
                if (mRoomFollowed) {
                    removeFollow();
                } else {
                    addFollow();
                }
            } else {
                showToast("不可以关注自己的直播间");
            }
        }
    }

    @InjectClick
    void room_share() {
        // Shares the loaded room; results come back through onActivityResult to ShareUtil.
        ShareUtil.share(this, mFullRoom);
    }

    @InjectClick
    void room_user() {
        // The user key in mTokenCallback shows the single reused UserDialog.
        TokenHelper.requestToken(this, "user", mTokenCallback);
    }

    /**
     * Stores the current window brightness as the full-screen brightness, which onEnterFullScreen
     * applies.
     */
    protected void saveSystemBrightness() {
        getSetting().setPlayerBrightness(getSystemBrightness());
        writeSetting();
    }

    /**
     * Stores the current music volume; config applies it again on the next launch.
     */
    protected void saveSystemVolume() {
        getSetting().setPlayerVolume(getSystemVolume());
        writeSetting();
    }

    /**
     * Needs a login, a loaded room, a viewer who is not the owner, and at least 100 balls in the
     * cached user. The cached balance is refreshed after each send through updateUserFromNet, so a
     * send right before that refresh sees the old number.
     */
    private void sendBall() {
        SessionManager sessionManager = SessionManager.getInstance();

        if (sessionManager.isLoggedIn()) {
            User user = sessionManager.getUser();

            if (mFullRoom != null) {
                if (mFullRoom.getOwner_uid() != sessionManager.getUid()) {
                    if (user.getBalls() >= 100) {
                        mDanmakuHelper.sendBall();
                    } else {
                        showToast("鱼丸数量不足");
                    }
                } else {
                    showToast("不能给自己赠送鱼丸");
                }
            }
        } else {
            TokenHelper.showUnauthorized(this);
        }
    }

    /**
     * Checks authorization first, then the connection. Empty text is refused. When not connected,
     * the message depends on whether the room is live (still connecting) or not (cannot connect).
     */
    private void sendDanmaku(String input) {
        if (!mDanmakuHelper.isAuthorized()) {
            TokenHelper.showUnauthorized(this);
        } else {
            if (mDanmakuHelper.isConnected()) {
                if (input.length() == 0) {
                    showToast("弹幕不能为空！");
                } else {
                    mDanmakuHelper.sendDanmaku(input, 0, 0);
                }
            } else if (mLiveStatus == LIVE_STATUS_OPEN) {
                showToast("正在连接弹幕服务器，请稍后");
            } else {
                showToast("无法连接弹幕服务器！");
            }
        }
    }

    private void setDanmakuAlpha(int danmakuAlpha) {
        room_player_danmaku.setDanmakuAlpha(danmakuAlpha);
    }

    private void setDanmakuPerformance(int performance) {
        room_player_danmaku.setDanmakuPerformance(performance);
    }

    private void setDanmakuSize(int danmakuSize) {
        room_player_danmaku.setDanmakuSize(danmakuSize);
    }

    /**
     * Changes only this window's brightness override, not the device setting; resetBrightness puts
     * back the value captured in config.
     */
    protected void setSystemBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
    }

    private void setSystemVolume(int volume) {
        // Flag 0 sets the music volume without showing the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Keeps the windowed follow button and the top bar's follow control in step.
     */
    private void showFollowAdd() {
        room_follow.setDrawableTop(mFollowAddDrawable);
        mTopBar.showFollowAdd();
    }

    /**
     * Same sync for the unfollow look.
     */
    private void showFollowRemove() {
        room_follow.setDrawableTop(mFollowRemoveDrawable);
        mTopBar.showFollowRemove();
    }

    private void showPause() {
        mBottomBar.showPause();
        mBottomBarSimple.showPause();
    }

    private void showPlay() {
        mBottomBar.showPlay();
        mBottomBarSimple.showPlay();
    }

    private void showProgress() {
        showProgress(R.string.media_buffering, true);
    }

    /**
     * Full screen adds the lag indicator under the progress message, and the windowed layout hides
     * it.
     */
    private void showProgress(int messageId, boolean forceShow) {
        mProgress.showProgress(messageId, forceShow);
        if (room_player_controller.isFullScreen()) {
            mProgress.showLag();
        } else {
            mProgress.hideLag();
        }
    }

    private void showRoomEmojiPager(boolean anim) {
        // Places the pager's bottom at the chat root's bottom: y is the chat height minus the
        // pager height. Example: 800 and 300 give y = 300.
        mRoomEmojiPagerAnimator.clear().y(
                room_chat_root.getMeasuredHeight() - mRoomEmojiPager.getRootView()
                        .getMeasuredHeight()).visibilityStart(View.VISIBLE).start(anim);
    }

    private void showRoomGiftSend(boolean anim) {
        // Same bottom alignment for the gift panel, using its own measured height.
        mRoomGiftSendAnimator.clear().y(room_chat_root.getMeasuredHeight() -
                                                room_gift_send.getMeasuredHeight()).visibilityStart(
                View.VISIBLE).start(anim);
    }

    private void showStatus(MediaStatus status) {
        switch (status) {
            // A hardware decoder failure turns hardware decoding off in the stored setting and
            // reopens, so the next stream callback uses software decoding.
            case Error_HardWare:
                SettingStore  settingStore = SettingStore.getInstance();
                Setting setting       = settingStore.getSetting();

                setting.setHWDecoder(false);
                settingStore.setSetting(setting);
                stop(false);
                openVideo();
                break;
            // Network and unsupported-format errors give up: the progress shows the message, and
            // the player and danmaku connection are released.
            case Error_Network:
            case Error_Unsupported:
                showProgress(R.string.media_error_network, false);
                showToast(R.string.media_error_network);
                release();
                break;
            // Server errors leave the player and connection as they are and post a red line in the
            // chat.
            case Error_Server:
                showProgress(R.string.media_error_server, false);
                showToast(R.string.media_error_server);
                addChat(null, "无法获得直播间信息，请重试", Color.RED);
                break;
            // End of the stream. While the room is still live it is treated as a drop and
            // reopened, spending mRetryCount; once the count is gone, or when the room is off air,
            // the player and danmaku connection are released.
            case Completion:
                Logger.d("live status=" + mLiveStatus + ", retry count=" + mRetryCount);
                if (mLiveStatus == LIVE_STATUS_OPEN) {
                    if (mRetryCount > 0) {
                        mRetryCount--;
                        stop(false);
                        openVideo();
                    } else {
                        mProgress.showProgress(R.string.media_error_network, false);
                        addChat(null, "无法打开直播流 …", Color.RED);
                        release();
                    }
                } else {
                    mProgress.showProgress(R.string.media_completion, false);
                    addChat(null, "直播流已结束！", Color.RED);
                    release();
                }
                break;
        }
    }

    /**
     * stop(false) only halts video and hides the cover. stop(true) also clears the chat list, the
     * overlay, the ball task state and the danmaku connection; that is what a room change needs.
     */
    private void stop(boolean roomInfo) {
        room_player_video.stopPlayback();
        mCover.hide(true);
        if (roomInfo) {
            mRoomChatRecycler.clear();
            room_player_danmaku.release();
            mBallFlag = -1;
            mBallLevel = 0;
            mBallMaxRemainingTime = 0;
            mBallRemainingTime = 0;
            if (mDanmakuHelper != null) {
                mDanmakuHelper.disconnect();
            }
        }
    }

    private void updateKeepLive(int count) {
        // Online count from keep-alive messages, formatted by StringUtil.indentNumber.
        room_online.setText(StringUtil.indentNumber(count));
    }

    /**
     * Overwrites the local follower count, so later +1 and -1 changes start from the server's
     * number; lw is shown as given in room_weight.
     */
    private void updateMemberInfoRes(int fans, int lw) {
        mFollow = fans;
        room_follow.setText(StringUtil.indentNumber(fans));
        room_weight.setText(String.valueOf(lw));
    }

    /**
     * @category UI更新
     */
    private void updateRoom() {
        // Saves the room to offline history, fills the header, and rebuilds the gift table that
        // gift lines in the chat use.
        FullRoom fullRoom = mFullRoom;

        LocalDataStore.getInstance().addOfflineHistory(fullRoom);
        room_nickname.setText(fullRoom.getNickname());
        room_name.setText(StringUtil.escape(fullRoom.getRoom_name()));
        room_game.setText(StringUtil.escape(fullRoom.getGame_name()));
        cacheRoomGiftList();
        room_avatar.setImageURI(Uri.parse(fullRoom.getOwner_avatar()));
    }

    /**
     * Switches the chat area between the logged-in look (user panel, real input) and the guest
     * look (placeholder input) using the session's cached user. For a guest, open panels are
     * closed without animation first.
     */
    private void updateUser() {
        SessionManager sessionManager = SessionManager.getInstance();
        User           user           = sessionManager.getUser();

        if (user != null) {
            room_user.setVisibility(View.VISIBLE);
            room_chat_input_dummy.setVisibility(View.GONE);
            room_chat_input.setVisibility(View.VISIBLE);
            room_user_name.setText(StringUtil.escape(user.getNickname()));
            room_user_fin.setText(String.valueOf(user.getFins()));
            room_user_ball.setText(String.valueOf(user.getBalls()));
            room_user_avatar.setImageURI(Uri.parse(sessionManager.getAvatarUrl()));
        } else {
            if (isRoomEmojiPagerShowing()) {
                hideRoomEmojiPager(false);
            }
            if (isRoomGiftSendShowing()) {
                hideRoomGiftSend(false);
            }
            room_user.setVisibility(View.GONE);
            room_chat_input_dummy.setVisibility(View.VISIBLE);
            room_chat_input.setVisibility(View.GONE);
        }
    }

    private void updateUserFromNet() {
        // Fetches a fresh user; mUserCallback then redraws the panel.
        TokenHelper.requestUser(this, mUserCallback);
    }

    private void writeSetting() {
        SettingStore.getInstance().saveSetting();
    }

    /**
     * Each card's height is set to the strip's current height when its holder is created, so cards
     * fill the horizontal strip. Tapping a card switches rooms in place.
     */
    private IHolderParser<AnchorLike, AnchorLikeHolder>
            mAnchorLikeHolderParser
            = new IHolderParser<AnchorLike, AnchorLikeHolder>() {
        @Override
        @NonNull
        public AnchorLikeHolder createItemHolder(View rootView) {
            ViewUtil.setHeight(rootView, mAnchorLikeRecycler.getRootView().getHeight());
            return new AnchorLikeHolder(rootView);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_anchor_like;
        }

        @Override
        public void onBindItem(AnchorLikeHolder holder, AnchorLike item) {
            // Nothing
        }

        @Override
        public void onItemViewClick(AnchorLikeHolder holder, AnchorLike item) {
            changeRoom(item.getRoom_id());
        }
    };

    /**
     * Room-info result: the entry point for loading a room's details, stream and chat.
     */
    private IRequestCallback<String> mRoomCallback = new IRequestCallback<String>() {
        public void onFailure() {
            Logger.d("open room failed");
            showStatus(MediaStatus.Error_Server);
        }

        /**
         * 更新各种UI
         */
        @Override
        public void onSuccess(String json) {
            // A response that parses to no room counts as a server error.
            FullRoom fullRoom = (FullRoom) mFullRoomParser.parse(json).getObject();

            if (fullRoom != null) {
                mFullRoom = fullRoom;
                // The id from the response replaces the one that was requested, so later requests
                // use the server's id.
                mRoomId = mFullRoom.getRoom_id();
                mLiveStatus = mFullRoom.getShow_status();
                updateRoom();
                // The follow check runs on every room load, but only for a logged-in user.
                checkFollow();
                mLiveStatus = fullRoom.getShow_status();
                if (mLiveStatus == LIVE_STATUS_OPEN) {
                    openVideo();
                } else {
                    showStatus(MediaStatus.Completion);
                }
                // The connection is opened only when not already connected. changeRoom and the
                // reload paths call stop(true) first, which disconnects the client.
                if (!mDanmakuHelper.isConnected()) {
                    addChat(null, "正在连接弹幕服务器 …", Color.RED);
                    mDanmakuHelper.setCdn(mCdn);
                    mDanmakuHelper.connect(mFullRoom);
                }
            } else {
                showStatus(MediaStatus.Error_Server);
            }
        }
    };

    /**
     * Result of the mute verification. The server's text is shown both as a toast and as a red
     * chat line; a flag of 0 reloads the whole room.
     */
    private IRequestCallback<String> mMuteCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            addChat(null, "系统出错，请重试或联系客服", Color.RED);
            showToast("系统出错，请重试或联系客服");
        }

        @Override
        public void onSuccess(String json) {
            ObjectResult<String>
                    result
                    = Parser.parseString(json, "error", "data", "data");
            showToast(result.getObject());
            addChat(null, result.getObject(), Color.RED);
            if (result.getFlag() == 0) {
                room_player_controller.hide(true);
                stop(true);
                getRoomInfo();
            }
        }
    };
    private android.content.DialogInterface.OnClickListener mMuteDialogClickListener
            = new android.content.DialogInterface.OnClickListener() {
        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            TokenHelper.requestToken(getActivity(), "mute", mTokenCallback);
        }
    };
    /**
     * Player events: progress, status changes and the prepared state all pass through here.
     */
    private VideoView.OnMediaListener mOnMediaListener = new VideoView.OnMediaListener() {
        @Override
        public void onHideProgress() {
            hideProgress();
        }

        @Override
        public void onMediaStatus(MediaStatus status) {
            showStatus(status);
        }

        @Override
        public void onPrepared() {
            // Drawing starts only when the chat connection is up; the overlay stays hidden unless
            // the player is full screen with danmaku on.
            if (mDanmakuHelper.isConnected()) {
                room_player_danmaku.startDrawing();
                if (room_player_controller.isFullScreen() && mDanmakuEnabled) {
                    room_player_danmaku.show();
                } else {
                    room_player_danmaku.hide();
                }
            }
            Setting setting       = SettingStore.getInstance().getSetting();
            int     danmakuAlpha  = setting.getDanmakuAlpha();

            // Stored overlay settings outside the accepted ranges fall back to defaults: alpha
            // outside 12..255 becomes 255, and size outside 12..40 becomes 22. Example: a saved
            // size of 50 is drawn at 22.
            if ((danmakuAlpha < 12) || (danmakuAlpha > 255)) {
                danmakuAlpha = 255;
            }
            int danmakuSize = setting.getDanmakuSize();

            if ((danmakuSize < 12) || (danmakuSize > 40)) {
                danmakuSize = 22;
            }
            setDanmakuAlpha(danmakuAlpha);
            setDanmakuSize(danmakuSize);
            setDanmakuPerformance(setting.getDanmakuPerformance().getValue());
            // A stream that has prepared gets the full retry budget back.
            mRetryCount = 3;
            hideProgress();
            showPause();
            if (mShouldUpdateRoom) {
                mShouldUpdateRoom = false;
                onRoomUpdate();
            }
        }

        @Override
        public void onShowProgress() {
            // Buffering shows the progress and tells the danmaku client that playback is lagging.
            showProgress();
            mDanmakuHelper.noticeLagged();
        }
    };
    /**
     * Gesture state: onDown picks brightness or volume by where the touch lands, onScroll changes
     * the chosen one, and onUp saves it or switches full screen by pinch scale. A second finger, a
     * pinch or a tap clears the choice.
     */
    private GestureHelper.OnGestureListener mOnGestureListener = new GestureHelper.OnGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            mScale = 1;
            // Touches in the top quarter start no mode. Below it, full screen gives brightness on
            // the left half and volume on the right, and the windowed layout gives volume
            // anywhere.
            if (y > mGestureThresholdY) {
                if (room_player_controller.isFullScreen()) {
                    if (x < mGestureThresholdX) {
                        mShouldGestureBrightness = true;
                        mShouldGestureVolume = false;
                    } else {
                        mShouldGestureVolume = true;
                        mShouldGestureBrightness = false;
                    }
                } else {
                    mShouldGestureVolume = true;
                    mShouldGestureBrightness = false;
                }
            }
            return true;
        }

        @Override
        public boolean onPointerDown() {
            mGesture.hide(false);
            mShouldGestureBrightness = false;
            mShouldGestureVolume = false;
            return true;
        }

        @Override
        public boolean onPointerUp() {
            mGesture.hide(false);
            mShouldGestureBrightness = false;
            mShouldGestureVolume = false;
            return true;
        }

        @Override
        public boolean onScale(float scale, float x, float y, long duration) {
            mScale = scale;
            mGesture.hide(false);
            mShouldGestureBrightness = false;
            mShouldGestureVolume = false;
            return true;
        }

        @Override
        public boolean onScroll(float dx, float dy, long duration) {
            boolean result = false;

            // Scroll steps smaller than one density unit are ignored and reported as unhandled.
            if (Math.abs(dy) > MetricHelper.Density) {
                if (mShouldGestureBrightness) {
                    float brightness = getSystemBrightness();

                    if (brightness < 0) {
                        // No override yet (-1): the window shows the system's level (0-255), so
                        // the step starts from there.
                        brightness = Settings.System.getInt(getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
                    }
                    // Down (positive dy) dims by 0.025 with a floor of 0.05; up brightens by 0.05
                    // with a cap of 1. Example: 0.06 dimmed once gives 0.035, which is raised to
                    // 0.05.
                    if (dy > 0) {
                        float step = 0.025f;

                        if ((brightness -= step) < 0.05f) {
                            brightness = 0.05f;
                        }
                    } else if (dy < 0) {
                        float step = 0.05f;

                        if ((brightness += step) > 1) {
                            brightness = 1;
                        }
                    }
                    mGesture.showBrightness(brightness);
                    setSystemBrightness(brightness);
                }
                if (mShouldGestureVolume) {
                    // Each event moves a quarter step within 0..mMaxVolume. The overlay shows the
                    // level as a fraction of the maximum.
                    if (dy > 0) {
                        float step = 0.25f;

                        if ((mVolume -= step) < 0) {
                            mVolume = 0;
                        }
                    } else if (dy < 0) {
                        float step = 0.25f;

                        if ((mVolume += step) > mMaxVolume) {
                            mVolume = mMaxVolume;
                        }
                    }
                    mGesture.showVolume(mVolume / mMaxVolume);
                    setSystemVolume((int) mVolume);
                }
                result = true;
            }
            return result;
        }

        @Override
        public void onTap(float x, float y, int count) {
            // A tap clears any gesture mode. It then closes the in-player input if open, else
            // hides the controls if showing, else shows them.
            mGesture.hide(false);
            mShouldGestureBrightness = false;
            mShouldGestureVolume = false;
            if (mBottomBarInput.isShowing()) {
                mBottomBarInput.hide(true);
            } else if (room_player_controller.isShowing()) {
                room_player_controller.hide(true);
            } else {
                room_player_controller.show(true);
            }
        }

        @Override
        public boolean onUp() {
            boolean result = true;

            // A pinch-out ends by entering full screen; a pinch-in leaves it unless locked. Either
            // one returns at once, so no brightness or volume is saved for that gesture.
            if (mScale > 1) {
                if (!room_player_controller.isFullScreen()) {
                    onEnterFullScreen();
                    return result;
                }
            } else if (mScale < 1) {
                if (room_player_controller.isFullScreen()) {
                    if (!room_player_controller.isLocked()) {
                        onExitFullScreen();
                        return result;
                    }
                }
            }
            // Otherwise the overlay hides and the level just changed is saved; with no mode active
            // the event is reported unhandled.
            mGesture.hide(false);
            if (mShouldGestureBrightness) {
                mShouldGestureBrightness = false;
                saveSystemBrightness();
            } else if (mShouldGestureVolume) {
                mShouldGestureVolume = false;
                saveSystemVolume();
            } else {
                result = false;
            }
            return result;
        }
    };

    private class UnlockImpl extends Unlock {
        public UnlockImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void room_controller_unlock() {
            // Unlocking brings the controls straight back.
            room_player_controller.setLocked(false);
            room_player_controller.show(true);
        }
    }

    private class TopBarSimpleImpl extends TopBarSimple {
        public TopBarSimpleImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void room_controller_top_bar_simple_back() {
            // The back button on the simple top bar leaves the activity.
            RoomActivity.this.exit();
        }
    }

    private class TopBarImpl extends TopBar {
        public TopBarImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void room_controller_top_bar_back() {
            // The back button in the full-screen top bar leaves full screen rather than the
            // activity.
            onExitFullScreen();
        }

        @Override
        protected void room_controller_top_bar_definition_ed() {
            // All three definition buttons open the same panel; the choice itself arrives in
            // DefinitionExpandImpl.onDefinitionChanged.
            room_player_controller.hide(true);
            mDefinitionExpand.show(true);
        }

        @Override
        protected void room_controller_top_bar_definition_hd() {
            room_player_controller.hide(true);
            mDefinitionExpand.show(true);
        }

        @Override
        protected void room_controller_top_bar_definition_sd() {
            room_player_controller.hide(true);
            mDefinitionExpand.show(true);
        }

        @Override
        protected void room_controller_top_bar_follow_add() {
            // The follow buttons restart the auto-hide timer so the controls stay up after the
            // tap.
            addFollow();
            room_player_controller.scheduleAutoHide();
        }

        @Override
        protected void room_controller_top_bar_follow_remove() {
            removeFollow();
            room_player_controller.scheduleAutoHide();
        }

        @Override
        protected void room_controller_top_bar_live() {
            // The live list is filtered by the category id set in onRoomUpdate; choosing a room
            // switches in place.
            room_player_controller.hide(true);
            mLiveExpand.show(true);
        }

        @Override
        protected void room_controller_top_bar_setting() {
            room_player_controller.hide(true);
            mSettingExpand.show(true);
        }
    }

    private class SettingExpandImpl extends SettingExpand {
        public SettingExpandImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void onDanmakuAlphaChanged(int alpha) {
            // Overlay alpha and size changes apply at once; onPrepared checks the stored values
            // again on the next open.
            setDanmakuAlpha(alpha);
        }

        @Override
        protected void onDanmakuSizeChanged(int size) {
            setDanmakuSize(size);
        }

        @Override
        protected void onDecoderChanged() {
            // A decoder change restarts the stream, and the stream callback reads the new decoder
            // setting.
            onRefreshClick();
        }

        @Override
        protected void onScreenRatioChanged(ScreenRatio screenRatio) {
            // Ratio changes apply to the video that is playing, without reopening the stream.
            room_player_video.changeScreenRatio(screenRatio);
        }
    }

    private class ProgressImpl extends Progress {
        public ProgressImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }
    }

    private class MissionHelperImpl extends MissionHelper {
        public MissionHelperImpl(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void onRewardSuccess(Reward reward) {
            // After a reward is claimed, the user is fetched again, and when logged in the danmaku
            // client is asked for the task state so the ball widget updates.
            RoomActivity.this.showToast("领取成功！");
            updateUserFromNet();
            if (SessionManager.getInstance().isLoggedIn()) {
                mDanmakuHelper.queryTask();
            }
        }

        @Override
        protected void onStartBindMail() {
            // Nothing
        }

        @Override
        protected void onStartBindPhone() {
            // Nothing
        }

        @Override
        protected void onStartEditAvatar() {
            // Nothing
        }
    }

    private class LockImpl extends Lock {
        public LockImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void room_controller_lock() {
            // While locked, onBackPressed refuses to leave and a pinch-in cannot leave full
            // screen.
            room_player_controller.setLocked(true);
            room_player_controller.hide(true);
        }
    }

    private class LiveExpandImpl extends LiveExpand {
        public LiveExpandImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        public void onItemViewClick(ControllerLiveHolder holder, Room item) {
            changeRoom(item.getRoom_id());
        }
    }

    private class HotWordExpandImpl extends HotWordExpand {
        public HotWordExpandImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        public void onItemViewClick(ControllerHotWordHolder holder, String item) {
            // A hot word is sent as a chat message and the panel closes.
            sendDanmaku(item);
            hide(true);
        }
    }

    private class GestureImpl extends Gesture {
        public GestureImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }
    }

    private class DefinitionExpandImpl extends DefinitionExpand {
        public DefinitionExpandImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void onDefinitionChanged(String cdn, Definition definition) {
            // Stores the CDN and definition for the next address request and updates the top bar
            // label: Standard shows SD, Extreme shows ED, and every other value shows HD.
            mCdn = cdn;
            mDefinition = definition;
            switch (definition) {
                case Standard:
                    mTopBar.showDefinitionSD();
                    break;
                case Extreme:
                    mTopBar.showDefinitionED();
                    break;
                default:
                    mTopBar.showDefinitionHD();
                    break;
            }
        }

        @Override
        protected void onRestart() {
            // Restart from the panel reopens the stream with stop(false), picking up the new
            // definition.
            onRefreshClick();
        }
    }

    /**
     * Callbacks from the danmaku client. They post system lines to the chat list, update counters
     * and the ball widget, and drive the violation cover.
     */
    private class DanmakuHelperImpl extends AbstractDanmakuClient {
        @Override
        protected void onBallReceive(DonateRes donateRes) {
            addChat(null, ServerMessage.makeBallText(donateRes.getSui().getNick(),
                    donateRes.getSui().getRg(), donateRes.getSui().getPg(),
                    donateRes.getMs()), Color.GRAY);
            // The room weight shown comes from each ball donation's reported total.
            room_weight.setText(String.valueOf(donateRes.getDst_weight()));
        }

        @Override
        protected void onBallRemains(int remains) {
            mBallMaxRemainingTime = remains;
        }

        /**
         * Full screen shows a toast and animates the in-player panel; the windowed layout animates
         * the floating label. The balance is then fetched again.
         */
        @Override
        protected void onBallSendSuccess(int balls) {
            if (room_player_controller.isFullScreen()) {
                showToast("赠送鱼丸成功!");
                mBallSendExpand.animateBallChange();
            } else {
                animateRoomBallChange();
            }
            updateUserFromNet();
        }

        @Override
        protected void onBallStatus(int action, int ball) {
            mBallFlag = action;
            mBallLevel = ball;
            mBallReceive.setBallStatus(mBallFlag);
        }

        @Override
        protected void onBallUpdate(int remaining) {
            mBallRemainingTime = remaining;
            mBallReceive.setBallUpdate(mBallRemainingTime, mBallMaxRemainingTime);
        }

        @Override
        protected void onConnectionDisconnected() {
            addChat(null, "弹幕服务器连接断开！", Color.RED);
        }

        @Override
        protected void onConnectionFailure() {
            addChat(null, "连接弹幕服务器失败，正在重新连接 …", Color.RED);
        }

        @Override
        protected void onConnectionSuccess() {
            addChat(null, "弹幕服务器连接成功！", Color.RED);
            // Drawing starts here as well, so whichever of the connection and the player becomes
            // ready last turns the overlay on.
            if (mDanmakuHelper.isConnected()) {
                room_player_danmaku.startDrawing();
                if (room_player_controller.isFullScreen() && mDanmakuEnabled) {
                    room_player_danmaku.show();
                } else {
                    room_player_danmaku.hide();
                }
            }
            if (SessionManager.getInstance().isLoggedIn()) {
                queryTask();
            }
        }

        @Override
        protected void onDanmakuReceived(Danmaku danmaku) {
            // Empty messages are dropped. White text is drawn gray in the chat list, and the
            // overlay gets the danmaku only if makeDanmakuText leaves some text, which then
            // becomes its content.
            String content = danmaku.getContent();

            if (!TextUtils.isEmpty(content)) {
                int color = danmaku.getColor();

                color = color == Color.WHITE ? Color.GRAY : color;
                addChat(ServerMessage
                                .makeNameText(danmaku.getSender(), danmaku.getRoomGroup(),
                                              danmaku.getPg(), danmaku.isSelfSent()),
                        ServerMessage.makeChatText(danmaku.getContent()), color);

                String text = ServerMessage.makeDanmakuText(content);

                if (text.length() > 0) {
                    danmaku.setContent(text);
                    room_player_danmaku.addDanmaku(danmaku);
                }
            }
        }

        @Override
        protected void onDanmakuSendFailure(int code) {
            // Code 5 opens the mute-verify dialog, building it first if needed; other failure
            // codes are ignored here.
            if (code == 5) {
                checkMuteDialog();
                mMuteDialog.show();
            }
        }

        @Override
        protected void onDanmakuSendSuccess() {
            // Both inputs are cleared only after the server confirms the send, so failed text
            // stays in place to try again.
            mBottomBarInput.setInput("");
            room_chat_input.setText("");
            if (room_player_controller.isFullScreen()) {
                showToast("弹幕发送成功！");
            }
        }

        @Override
        protected void onDeserveBought(BcBuyDeserve bcBuyDeserve) {
            // Nothing
        }

        @Override
        protected void onError(String content) {
            addChat(null, "发送失败！" + content, Color.RED);
        }

        @Override
        protected void onGiftReceive(DonateGift donateGift) {
            addChat(null, ServerMessage.makeGiftText(
                    donateGift.getNickname(), donateGift.getRg(), donateGift.getPg(),
                    queryGiftName(donateGift.getGfid()), donateGift.getHits()), Color.GRAY);
        }

        @Override
        protected void onKeepLive(int count) {
            updateKeepLive(count);
        }

        @Override
        protected void onLiveStatusChange(int show_status) {
            // Keeps mLiveStatus current, so a stream that ends during a broadcast is retried and
            // one that ends after it is reported as finished.
            mLiveStatus = show_status;
        }

        @Override
        protected void onMaxLengthChange(int maxLength) {
            // Replaces the limit used by attachEmoji's length check.
            mMaxLength = maxLength;
        }

        @Override
        protected void onMemberInfoRes(int fans, int lw) {
            updateMemberInfoRes(fans, lw);
        }

        @Override
        protected void onMessage(String content) {
            showToast(content);
        }

        @Override
        protected void onRankListUpdate(List<Rank> RankList) {
            // Nothing
        }

        @Override
        protected void onRoomIllegalFinish(int type) {
            // Type 3 shows the cover's finished state; any other type hides the cover.
            if (type == 3) {
                mCover.showCoverDone();
            } else {
                mCover.hide(true);
            }
        }

        @Override
        protected void onRoomIllegalStart(int type) {
            mCover.showCover(type);
        }

        @Override
        protected void onUserEnter(int powerGroup, int vipGroup, String name) {
            addChat(null, "欢迎" + ServerMessage.makeNameText(name, powerGroup, vipGroup, false) +
                    "来到本直播间", Color.GRAY);
        }
    }

    private class CoverImpl extends Cover {
        public CoverImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void room_controller_cover_image() {
            // Tapping the cover dismisses it only while the client does not report the room as in
            // violation.
            if (!mDanmakuHelper.isRoomIllegal()) {
                hide(true);
            }
        }
    }

    private class BottomBarSimpleImpl extends BottomBarSimple {
        public BottomBarSimpleImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void room_controller_bottom_bar_simple_fullscreen() {
            onEnterFullScreen();
        }

        @Override
        protected void room_controller_bottom_bar_simple_pause() {
            onPauseClick();
        }

        @Override
        protected void room_controller_bottom_bar_simple_play() {
            onPlayClick();
        }

        @Override
        protected void room_controller_bottom_bar_simple_refresh() {
            onRefreshClick();
        }
    }

    private class BottomBarInputImpl extends BottomBarInput {
        public BottomBarInputImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        public void onHideSoftInput(EditText input) {
            // Nothing
        }

        @Override
        public void onShowSoftInput(EditText text) {
            // Nothing
        }

        /**
         * The in-player send button sends the bar's own input; onDanmakuSendSuccess clears it.
         */
        @Override
        protected void room_controller_bottom_bar_input_send() {
            sendDanmaku(getInput());
        }
    }

    private class BottomBarImpl extends BottomBar {
        public BottomBarImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void room_controller_bottom_bar_danmaku_off() {
            // Turning danmaku off hides the overlay and shows the "on" button, and the other
            // handler does the reverse, so the bar shows the opposite action.
            mDanmakuEnabled = false;
            room_player_danmaku.hide();
            showDanmakuOn();
        }

        @Override
        protected void room_controller_bottom_bar_danmaku_on() {
            mDanmakuEnabled = true;
            room_player_danmaku.show();
            showDanmakuOff();
        }

        @Override
        protected void room_controller_bottom_bar_fullscreen_exit() {
            onExitFullScreen();
        }

        @Override
        protected void room_controller_bottom_bar_hotword() {
            room_player_controller.hide(true);
            mHotWordExpand.show(true);
        }

        @Override
        protected void room_controller_bottom_bar_input() {
            // Closes the windowed panels without animation before showing the in-player input bar.
            if (isRoomEmojiPagerShowing()) {
                hideRoomEmojiPager(false);
            }
            if (isRoomGiftSendShowing()) {
                hideRoomGiftSend(false);
            }
            room_player_controller.hide(true);
            mBottomBarInput.show(true);
        }

        @Override
        protected void room_controller_bottom_bar_pause() {
            onPauseClick();
        }

        @Override
        protected void room_controller_bottom_bar_play() {
            onPlayClick();
        }

        @Override
        protected void room_controller_bottom_bar_refresh() {
            onRefreshClick();
        }
    }

    private class BallSendImpl extends BallSend {
        public BallSendImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void room_controller_ball_send_action() {
            // Opens the in-player ball panel; its button goes through the same checks in sendBall.
            room_player_controller.hide(true);
            mBallSendExpand.show(true);
        }
    }

    private class BallSendExpandImpl extends BallSendExpand {
        public BallSendExpandImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        @Override
        protected void room_controller_ball_send_expand_action() {
            sendBall();
        }
    }

    private class BallReceiveImpl extends BallReceive {
        public BallReceiveImpl(@NonNull ControllerLayout layout) {
            super(layout);
        }

        private void executeGift() {
            // Claims the ball reward for this level and room; MissionHelperImpl.onRewardSuccess
            // handles the result.
            mMissionHelper.executeGift(mBallLevel, mRoomId);
        }

        private void noticeGiftComplete() {
            RoomActivity.this.showToast("您今天的领鱼丸任务已完成！");
        }

        private void noticeGiftRemains() {
            // Splits the seconds into whole minutes and the rest, leaving out the minutes part
            // when it is zero. Example: 125 gives 2 and 5, and 45 gives only the 45 seconds.
            int    m   = mBallRemainingTime / 60;
            int    s   = mBallRemainingTime - m * 60;
            String fmt = "您还需要持续观看" + (m > 0 ? (m + "分") : "") + s +
                    "秒才能领取鱼丸！";

            RoomActivity.this.showToast(fmt);
        }

        @Override
        protected void onBallReceiveClick(View v) {
            if (SessionManager.getInstance().isLoggedIn()) {
                // Acts on the last task state the client reported; -1 and any other value do
                // nothing.
                switch (mBallFlag) {
                    case 0:
                        noticeGiftRemains();
                        break;
                    case 1:
                        executeGift();
                        break;
                    case 2:
                        noticeGiftComplete();
                        break;
                }
            } else {
                TokenHelper.showUnauthorized(RoomActivity.this.getActivity());
            }
        }
    }

}

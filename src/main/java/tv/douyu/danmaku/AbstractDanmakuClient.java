/*
 * Keeps one live chat connection to a room server and turns its text messages into calls on
 * abstract methods that a subclass implements. connect() picks a random server from the room data,
 * sets the native client's login parameters and starts it. Each incoming message arrives through
 * onMessage(int, String), is parsed, and is handed by its "type" to a decode method. The decode
 * methods update shared fields such as cooldown, maximum length, connection and room flags, then
 * post a coded Message to mMessageHandler. The handler's switch calls the matching subclass
 * callback. Timer runnables on the same handler count down the chat cooldown and the gift wait,
 * and send periodic play points while connected.
 */
package tv.douyu.danmaku;

import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.x.JniDanmu;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.utils.JsonUtil;
import com.quamedor.easyapp.misc.utils.ListUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.api.ApiRequests;
import tv.douyu.request.WebRoomParser;
import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Server;
import tv.douyu.model.bean.Servers;
import tv.douyu.model.bean.User;
import tv.douyu.model.bean.WebRoom.BcBuyDeserve;
import tv.douyu.model.bean.WebRoom.DonateGift;
import tv.douyu.model.bean.WebRoom.DonateRes;
import tv.douyu.model.bean.WebRoom.Rank;
import tv.douyu.model.bean.WebRoom.ShortToken;
import tv.douyu.model.bean.WebRoom.Sui;
import tv.douyu.model.bean.WebRoom.WebRoom;
import tv.douyu.singleton.DanmuClient;
import tv.douyu.singleton.SessionManager;

/**
 * Implements the native listener interface; the constructor registers this instance with the
 * shared DanmuClient, and release() clears that registration.
 */
public abstract class AbstractDanmakuClient implements JniDanmu.DanmuInfoListener {
    /**
     * Values placed in slot 7 of the play-point array by sendPlayPoint; only the keep-live type
     * also reports a traffic delta in slot 9.
     */
    public static final String PLAY_POINT_TYPE_LAGGED = "0";
    public static final String PLAY_POINT_TYPE_PLAYING = "1";
    public static final String PLAY_POINT_TYPE_KEEPLIVE = "2";
    /**
     * Message codes for mMessageHandler; each code has exactly one case in the handler's switch,
     * and arg1, arg2 and obj carry whatever that case reads.
     */
    private final static int BALL_RECEIVE = 1;
    private final static int BALL_SEND_FAILURE = 2;
    private final static int BALL_SEND_SUCCESS = 3;
    private final static int BALL_STATUS = 4;
    private final static int BALL_UPDATE = 5;
    private final static int CONNECTION_FAILURE = 6;
    private final static int CONNECTION_SUCCESS = 7;
    private final static int DANMAKU_CONTENT_EMPTY = 8;
    private final static int DANMAKU_CONTENT_OVERLENGTH = 9;
    private final static int DANMAKU_MAXLENGTH = 10;
    private final static int DANMAKU_RECEIVED = 11;
    private final static int DANMAKU_SEND_FAILURE = 12;
    private final static int DANMAKU_SEND_SUCCESS = 13;
    private final static int DESERVE_BOUGHT = 14;
    private final static int ERROR = 15;
    private final static int GIFT_RECEIVE = 16;
    private final static int RANK_QUERY_FAILURE = 17;
    private final static int RANK_QUERY_SUCCESS = 18;
    private final static int ROOM_ILLEGAL_FINISH = 19;
    private final static int ROOM_ILLEGAL_START = 20;
    private final static int SEND_CDTIME = 21;
    private final static int STREAM_STATUS = 22;
    private final static int TASK_QUERY_FAILURE = 23;
    private final static int TASK_QUERY_SUCCESS = 24;
    private final static int USER_ENTER = 25;
    private final static int VERIFICATION_REQUIRED = 26;
    private final static int KEEPLIVE = 27;
    /**
     * Same kind of handler code as the constants above, despite its type-like name; it routes
     * member-info results to onMemberInfoRes.
     */
    private final static int		MemberInfoRes			= 28;
    private String  mCdn                      = null;
    /**
     * Seconds left before another chat message may be sent; the server sets it, mChatTimerRunnable
     * counts it down, and jniSendDanmaku refuses to send while it is above zero.
     */
    private int     mChatTime                 = 0;
    private boolean mConnected                = false;
    private String  mDeviceId                 = null;
    /**
     * Number of noticeLagged() calls since the last play point; it is sent in slot 2 and reset to
     * 0 after every sendPlayPoint.
     */
    private int     mLagged                   = 0;
    private int     mLevel                    = 0;
    /**
     * Longest accepted chat text; it stays 10 until an initcl, scl or successful chatres message
     * supplies the server's value.
     */
    private int     mMaxLength                = 10;
    private boolean mNeedPhoneVerification    = false;
    private String  mNickName                 = null;
    private int     mRemainingTime            = 0;
    /**
     * Reconnect attempts still allowed; jniReconnect spends one per connection failure, and only
     * disconnect() restores it to 2.
     */
    private int     mRetryCount               = 2;
    private boolean mRoomIllegal              = false;
    private String  mRoomId                   = null;
    private String  mRoomServerIp             = null;
    private int     mRoomServerPort           = 0;
    /**
     * Baseline from TrafficStats.getTotalRxBytes(), set at connect and moved forward by each
     * keep-live play point, so slot 9 reports bytes received since the previous baseline.
     */
    private long    mTrafficCount             = 0;
    private String  mUserName                 = null;
    /**
     * 0 to 3 as computed by checkUserType; passed to onRoomIllegalStart and onRoomIllegalFinish.
     */
    private int     mUserType                 = 0;
    /**
     * Created with the no-Looper Handler constructor, so it binds to the Looper of the
     * constructing thread; that thread must have one, and every subclass callback and timer
     * runnable runs on it.
     */
    private Handler mMessageHandler           = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case BALL_RECEIVE:
                    onBallReceive((DonateRes) msg.obj);
                    break;
                case BALL_SEND_FAILURE:
                    onMessage(WebRoomParser.getErrorMessage(msg.arg1));
                    break;
                case BALL_SEND_SUCCESS:
                    onBallSendSuccess(msg.arg1);
                    break;
                case BALL_STATUS:
                    onBallStatus(msg.arg1, mLevel);
                    break;
                case BALL_UPDATE:
                    onBallUpdate(msg.arg1);
                    break;
                case CONNECTION_FAILURE:
                    onConnectionFailure();
                    // Each failure, from an empty server list or from a server error before login,
                    // also retries against the last chosen ip and port until mRetryCount runs out.
                    jniReconnect(mRoomServerIp, mRoomServerPort, 0);
                    break;
                case CONNECTION_SUCCESS:
                    onConnectionSuccess();
                    break;
                case DANMAKU_CONTENT_EMPTY:
                    onMessage("发言不能为空！");
                    break;
                case DANMAKU_CONTENT_OVERLENGTH:
                    onMessage("发言过长，请缩减文字或表情，最大限值为" + msg.arg1 + "个字");
                    break;
                case DANMAKU_MAXLENGTH:
                    onMaxLengthChange(msg.arg1);
                    break;
                case DANMAKU_RECEIVED:
                    onDanmakuReceived((Danmaku) msg.obj);
                    break;
                case DANMAKU_SEND_FAILURE:
                    onMessage("弹幕发送失败！" + WebRoomParser.getErrorMessage(msg.arg1));
                    onDanmakuSendFailure(msg.arg1);
                    break;
                case DANMAKU_SEND_SUCCESS:
                    onDanmakuSendSuccess();
                    break;
                case DESERVE_BOUGHT:
                    onDeserveBought((BcBuyDeserve) msg.obj);
                    break;
                case ERROR:
                    onError(WebRoomParser.getErrorMessage(msg.arg1));
                    break;
                case GIFT_RECEIVE:
                    onGiftReceive((DonateGift) msg.obj);
                    break;
                case RANK_QUERY_FAILURE:
                    onMessage("酬勤榜查询失败！");
                    break;
                case RANK_QUERY_SUCCESS:
                    onRankListUpdate((List<Rank>) msg.obj);
                    break;
                case ROOM_ILLEGAL_FINISH:
                    // Reads the user type at delivery time, so the value from the most recent
                    // loginres is used.
                    onRoomIllegalFinish(getUserType());
                    break;
                case ROOM_ILLEGAL_START:
                    onRoomIllegalStart(getUserType());
                    break;
                case SEND_CDTIME:
                    onMessage("您的发言计时还剩" + msg.arg1 + "秒");
                    break;
                case STREAM_STATUS:
                    onLiveStatusChange(msg.arg1);
                    break;
                case TASK_QUERY_FAILURE:
                    onMessage("查询任务失败！");
                    break;
                case TASK_QUERY_SUCCESS:
                    onBallRemains(msg.arg1);
                    break;
                case VERIFICATION_REQUIRED:
                    onMessage("您还没有验证手机号，验证后才可以发弹幕");
                    break;
                case KEEPLIVE:
                    onKeepLive(msg.arg1);
                    break;
                case USER_ENTER:
                    onUserEnter(msg.arg1, msg.arg2, (String) msg.obj);
                    break;
                case MemberInfoRes:
                    onMemberInfoRes(msg.arg1, msg.arg2);
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well after the switch.
            return false;
        }
    });
    /**
     * Ticks once a second on the handler: a cooldown of 3 runs three times, 3 to 2 to 1 to 0, and
     * the chain ends when the value is no longer positive.
     */
    private Runnable mChatTimerRunnable       = new Runnable() {
        @Override
        public void run() {
            if (mChatTime > 0) {
                mChatTime--;
                mMessageHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Each second it decrements the gift wait and reports the new value through BALL_UPDATE. At
     * zero it posts BALL_STATUS 1; mLevel goes in as a boxed obj through the three-argument
     * overload, and the handler reads the mLevel field instead.
     */
    private Runnable mGiftTimerRunnable       = new Runnable() {
        @Override
        public void run() {
            if (mRemainingTime > 0) {
                mRemainingTime--;
                postMessage(BALL_UPDATE, mRemainingTime);
                mMessageHandler.postDelayed(this, 1000);
            } else {
                postMessage(BALL_STATUS, 1, mLevel);
            }
        }
    };
    /**
     * True when the last connect() found a short token and passed its token fields to the native
     * client.
     */
    private boolean mAuthorized   = false;
    private String  mVideoUrl       = null;
    /**
     * First scheduled 5 minutes after a successful login, then every minute; it sends a lagged
     * play point only if lag was noticed since the last point.
     */
    private Runnable mPlayPointTimerRunnable         = new Runnable() {
        @Override
        public void run() {
            if (isConnected()) {
                if (mLagged > 0) {
                    sendPlayPoint(PLAY_POINT_TYPE_LAGGED);
                }
                // Rescheduling depends on the connection flag, so the chain stops by itself once
                // the client is marked disconnected.
                mMessageHandler.postDelayed(this, 60 * 1000);
            }
        }
    };
    /**
     * Sends a keep-live play point every minute for as long as the client is connected, which also
     * advances the traffic baseline.
     */
    private Runnable mPlayPointKeepLiveTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (isConnected()) {
                sendPlayPoint(PLAY_POINT_TYPE_KEEPLIVE);
                mMessageHandler.postDelayed(this, 60 * 1000);
            }
        }
    };

    /**
     * Reads the device UUID once, for the login parameters, and registers this object as the
     * native client's listener.
     */
    public AbstractDanmakuClient() {
        mDeviceId = PreferenceHelper.getUUID();
        DanmuClient.getInstance().setInfoListener(this);
    }

    /**
     * Later checks override earlier ones: a non-empty user name gives 1, otherwise 0; pg 5 gives
     * 2; rg 5 gives 3. For example, a named user with pg 5 and rg 5 ends at 3.
     */
    private void checkUserType(int rg, int pg) {
        if (TextUtils.isEmpty(mUserName)) {
            setUserType(0);
        } else {
            setUserType(1);
        }

        if (pg == 5) {
            setUserType(2);
        }

        if (rg == 5) {
            setUserType(3);
        }
    }

    public void clearTrafficCount() {
        mTrafficCount = 0;
    }
    /**
     * On a null server set, an empty or null list, or a null random pick, it posts
     * CONNECTION_FAILURE, which in turn triggers a reconnect. Otherwise it stores the room and
     * server, stops any running session and sets the login parameters before it starts the native
     * connection.
     */
    public void connect(FullRoom data) {
        Servers servers = data.getServers();

        Logger.d("connect server info=" + JsonUtil.toString(servers));
        if (servers == null) {
            postMessage(CONNECTION_FAILURE);
            return;
        }

        List<Server> serverList = servers.getDylist();

        if (serverList == null || serverList.size() == 0) {
            postMessage(CONNECTION_FAILURE);
        } else {
            // One server is picked at random from the list on every call, so repeated connects can
            // land on different servers.
            Server server = ListUtil.getRandomItem(serverList);

            if (server == null) {
                postMessage(CONNECTION_FAILURE);
                return;
            }

            SessionManager sessionManager = SessionManager.getInstance();

            mRoomId = data.getRoom_id();
            mRoomServerIp = server.getIp();
            mRoomServerPort = server.getPort();
            // A running session is stopped and marked disconnected before the new parameters are
            // set; the next loginres then takes the first-login path again.
            if (isConnected()) {
                jniStop();
                setConnected(false);
            }
            User user = sessionManager.getUser();
            if (user != null) {
                mUserName = user.getUsername();
                mNickName = user.getNickname();
            } else {
                mUserName = "";
                mNickName = "";
            }
            ShortToken shortToken = SessionManager.getInstance().getShortToken();
            if (shortToken != null) {
                mAuthorized = true;
                // With a token, the long token id, business type and short token fill their slots;
                // without one, those slots are empty strings and mAuthorized is false.
                jniSetParam(1, 0, ApiRequests.appVersion, mDeviceId, mUserName, "", data.getRoom_id(),
                        String.valueOf(shortToken.getLong_token_id()), String.valueOf(ApiRequests.bizType), shortToken.getShort_token(), "0", "");
            } else {
                mAuthorized = false;
                jniSetParam(1, 0, ApiRequests.appVersion, mDeviceId, mUserName, "", data.getRoom_id(), "", "", "", "0", "");
            }
            jniConnect(mRoomServerIp, mRoomServerPort, 0);

            // Sets the traffic baseline at connect, so the first keep-live point reports bytes
            // received since this moment.
            mTrafficCount = TrafficStats.getTotalRxBytes();
        }
    }

    @Deprecated
    private void decodeBcBuyDeserve(WebRoom data) {
        // Wraps the whole parsed message in a BcBuyDeserve for the subclass.
        postMessage(DESERVE_BOUGHT, new BcBuyDeserve(data));
    }

    @Deprecated
    private void decodeChatmessage(WebRoom data) {
        // Only a rescode of 0 yields a chat message; any other value is reported as a send failure
        // carrying that code.
        int rescode = data.getInt("rescode");

        if (rescode == 0) {
            String nick = data.get("snick");
            Sui sui = new Sui(WebRoomParser.parse(data.get("sui")));
            Danmaku danmaku = new Danmaku();
            int color;

            // Color codes 1 to 6 map to fixed colors; any other value, including a missing one
            // parsed as 0 by getInt, gives white.
            switch (data.getInt("col")) {
                case 1:
                    color = Color.RED;
                    break;
                case 2:
                    color = Color.BLUE;
                    break;
                case 3:
                    color = Color.parseColor("#008000");
                    break;
                case 4:
                    color = Color.parseColor("#ff7f00");
                    break;
                case 5:
                    color = Color.parseColor("#8a2be2");
                    break;
                case 6:
                    color = Color.parseColor("#ff69b4");
                    break;
                default:
                    color = Color.WHITE;
                    break;
            }
            danmaku.setColor(color);

            String content = data.get("content");

            if (!TextUtils.isEmpty(content)) {
                // Only the angle brackets are escaped, so the text cannot add markup where it is
                // rendered as HTML; null or empty content becomes "".
                danmaku.setContent(content.replace("<", "&lt;").replace(">", "&gt;"));
            } else {
                danmaku.setContent("");
            }
            danmaku.setSender(nick);
            danmaku.setRoomGroup(sui.getRg());
            danmaku.setPg(sui.getPg());
            // Marked as self-sent only when the user's own nickname is non-empty and equals the
            // sender's, so a guest session never marks its own messages.
            danmaku.setSelfSent(!TextUtils.isEmpty(mNickName) && mNickName.equals(nick));
            postMessage(DANMAKU_RECEIVED, danmaku);
        } else {
            postMessage(DANMAKU_SEND_FAILURE, rescode);
        }
    }

    /**
     * Same color, escaping and self-sent rules as decodeChatmessage, but it reads the nn, txt, rg
     * and pg fields directly and has no result code, so it always posts a received message.
     */
    private void decodeChatmsg(WebRoom data) {
        String nick = data.get("nn");
        Danmaku danmaku = new Danmaku();
        int color;

        switch (data.getInt("col")) {
            case 1:
                color = Color.RED;
                break;
            case 2:
                color = Color.BLUE;
                break;
            case 3:
                color = Color.parseColor("#008000");
                break;
            case 4:
                color = Color.parseColor("#FF7F00");
                break;
            case 5:
                color = Color.parseColor("#8a2be2");
                break;
            case 6:
                color = Color.parseColor("#ff69b4");
                break;
            default:
                color = Color.WHITE;
                break;
        }
        danmaku.setColor(color);

        String content = data.get("txt");
        if (!TextUtils.isEmpty(content)) {
            danmaku.setContent(content.replace("<", "&lt;").replace(">", "&gt;"));
        } else {
            danmaku.setContent("");
        }
        danmaku.setSender(nick);
        danmaku.setRoomGroup(data.getInt("rg"));
        danmaku.setPg(data.getInt("pg"));
        danmaku.setSelfSent(!TextUtils.isEmpty(mNickName) && mNickName.equals(nick));
        postMessage(DANMAKU_RECEIVED, danmaku);
    }

    /**
     * On res 0 it stores the new cooldown and maximum length, restarts the countdown if needed,
     * and posts success before the length update. Any other res is passed on as the failure code.
     */
    private void decodeChatres(WebRoom data) {
        int result = data.getInt("res");

        if (result == 0) {
            mChatTime = data.getInt("cd");
            mMaxLength = data.getInt("len");
            if (mChatTime > 0) {
                startChatTimer();
            }
            postMessage(DANMAKU_SEND_SUCCESS);
            postMessage(DANMAKU_MAXLENGTH, mMaxLength);
        } else {
            postMessage(DANMAKU_SEND_FAILURE, result);
        }
    }

    private void decodeDonateGift(WebRoom data) {
        postMessage(GIFT_RECEIVE, new DonateGift(data));
    }

    private void decodeDonateres(WebRoom data) {
        postMessage(BALL_RECEIVE, new DonateRes(data));
    }

    /**
     * Codes 0 and 51 are ignored. Any other code is a visible error while connected; before a
     * loginres it counts as a connection failure, which retries the connection.
     */
    private void decodeError(WebRoom data) {
        int errorCode = data.getInt("code");

        switch (errorCode) {
            case 0:
            case 51:
                break;
            default:
                if (isConnected()) {
                    postMessage(ERROR, errorCode);
                } else {
                    postMessage(CONNECTION_FAILURE);
                }
                break;
        }
    }

    /**
     * Sets the initial cooldown and length limit; a cd of 0 leaves the countdown stopped.
     */
    private void decodeInitcl(WebRoom data) {
        mChatTime = data.getInt("cd");
        mMaxLength = data.getInt("maxl");
        if (mChatTime > 0) {
            startChatTimer();
        }
        postMessage(DANMAKU_MAXLENGTH, mMaxLength);
    }

    private void decodeKeepLive(WebRoom data) {
        // The uc value is passed to onKeepLive as its online count.
        postMessage(KEEPLIVE, data.getInt("uc"));
    }

    /**
     * Flags are read only on the first loginres of a session; that path also starts the
     * room-illegal notice when is_illegal is 1.
     */
    private void decodeLoginres(WebRoom data) {
        int pg = data.getInt("pg");
        int rg = data.getInt("roomgroup");
        int npv = data.getInt("npv");
        int is_illegal = data.getInt("is_illegal");

        // The first loginres only records the account state and marks the client connected. A
        // loginres arriving while already connected sends the "playing" point, starts the
        // play-point timers and reports success. So onConnectionSuccess fires only from that later
        // loginres. mConnected goes back to false in disconnect() and when connect() stops a running session.
        if (isConnected()) {
            sendPlayPoint(PLAY_POINT_TYPE_PLAYING);
            startPlayPointTimer();
            postMessage(CONNECTION_SUCCESS);
        } else {
            setConnected(true);
            checkUserType(rg, pg);
            setNeedPhoneVerification(npv == 1);
            setRoomIllegal(is_illegal == 1);
            if (isRoomIllegal()) {
                postMessage(ROOM_ILLEGAL_START);
            }
        }
    }

    private void decodeMemberInfoRes(WebRoom webRoom){
        // fans_count goes in arg1 and weight in arg2, which reach onMemberInfoRes as fansCount and
        // fansLevel.
        postMessage(MemberInfoRes,webRoom.getInt("fans_count"),webRoom.getInt("weight"),null);
    }
    /**
     * A missing or empty list posts nothing, so neither a success nor a failure callback fires for
     * it.
     */
    private void decodeQueryRankList(WebRoom data) {
        List<WebRoom> rankList = WebRoomParser.parseList(data, "list");

        if (!ListUtil.isEmpty(rankList)) {
            List<Rank> outRankList = new ArrayList<>(rankList.size());

            for (int i = 0; i < rankList.size(); i++) {
                outRankList.add(new Rank(rankList.get(i)));
            }
            postMessage(RANK_QUERY_SUCCESS, outRankList);
        }
    }

    @Deprecated
    private void decodeRdr(WebRoom data) {
        int result = data.getInt("r");
        int balls = data.getInt("sb");

        if (result == 0) {
            postMessage(BALL_SEND_SUCCESS, balls);
        } else {
            postMessage(BALL_SEND_FAILURE, result);
        }
    }

    /**
     * A positive wait gets 60 added before it is reported, so t = 120 becomes 180. BALL_STATUS is
     * posted only for a logged-in user: 0 with the gift countdown started when the level is below
     * 6 and time remains, 1 when no time remains, and 2 when the level is 6 or higher.
     */
    private void decodeResog(WebRoom data) {
        mRemainingTime = data.getInt("t");
        mLevel = data.getInt("lv");
        if (mRemainingTime > 0) {
            mRemainingTime += 60;
        }
        postMessage(TASK_QUERY_SUCCESS, mRemainingTime);

        if (SessionManager.getInstance().isLoggedIn()) {
            if (mLevel < 6) {
                if (mRemainingTime > 0) {
                    postMessage(BALL_STATUS, 0);
                    startGiftTimer();
                } else {
                    postMessage(BALL_STATUS, 1);
                }
            } else {
                postMessage(BALL_STATUS, 2);
            }
        }
    }

    /**
     * An ii of 0 ends the illegal state; any other value, including a missing one, starts it, and
     * the flag is updated before the callback runs.
     */
    private void decodeRii(WebRoom data) {
        if (data.getInt("ii") == 0) {
            setRoomIllegal(false);
            postMessage(ROOM_ILLEGAL_FINISH);
        } else {
            setRoomIllegal(true);
            postMessage(ROOM_ILLEGAL_START);
        }
    }

    private void decodeRss(WebRoom data) {
        String rid = data.get("rid");
        int status = data.getInt("ss");

        // TextUtils.equals treats two nulls as equal, so before connect() sets a room, a message
        // with no rid also passes this check.
        if (TextUtils.equals(rid, mRoomId)) {
            postMessage(STREAM_STATUS, status);
        }
    }

    @Deprecated
    private void decodeScl(WebRoom data) {
        mChatTime = data.getInt("cd");
        mMaxLength = data.getInt("maxl");
        if (mChatTime > 0) {
            startChatTimer();
        }
        postMessage(DANMAKU_MAXLENGTH, mMaxLength);
    }

    /**
     * Forwards the rg and pg values and the nickname unchanged; the handler passes them to
     * onUserEnter in the same order.
     */
    private void decodeUenter(WebRoom data) {
        String nick = data.get("nn");

        postMessage(USER_ENTER, data.getInt("rg"), data.getInt("pg"), nick);
    }

    @Deprecated
    private void decodeUserenter(WebRoom data) {
        // Nested user info is parsed from its own string; if it does not parse, nothing is posted.
        WebRoom parser = WebRoomParser.parse(data.get("userinfo"));

        if (parser != null) {
            String nick = parser.get("nick");

            postMessage(USER_ENTER, parser.getInt("rg"), parser.getInt("pg"), nick);
        }
    }

    /**
     * Resets the retry budget and traffic baseline, stops the native session, clears the
     * connection flag and cancels all three timer chains before the subclass is notified.
     */
    public void disconnect() {
        mRetryCount = 2;
        clearTrafficCount();
        jniStop();
        setConnected(false);
        stopChatTimer();
        stopGiftTimer();
        stopPlayPointTimer();
        onConnectionDisconnected();
    }

    private int getUserType() {
        return mUserType;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isAuthorized(){
        return mAuthorized;
    }

    public boolean isNeedPhoneVerification() {
        return mNeedPhoneVerification;
    }

    public boolean isRoomIllegal() {
        return mRoomIllegal;
    }

    private void jniConnect(String ip, int port, long delay) {
        // A delay of 0 is passed by every caller in this class.
        DanmuClient.getInstance().startDanmu(ip, port, delay);
    }

    private void jniQueryRankList(String rid, int type) {
        DanmuClient.getInstance().queryRankList(rid, type);
    }

    private void jniQueryTask(String uid) {
        DanmuClient.getInstance().queryTaskTime(uid);
    }

    /**
     * Two retries are allowed per budget: the first two failures call relogin, and the third only
     * shows the connection-failure text.
     */
    private void jniReconnect(String ip, int port, long delay) {
        if (mRetryCount > 0) {
            mRetryCount--;
            DanmuClient.getInstance().relogin(ip, port, delay);
        } else {
            onMessage("弹幕服务器连接失败！");
        }
    }

    /**
     * Unregisters this object; a reused instance needs a new registration, which only the
     * constructor performs.
     */
    private void jniRelease() {
        DanmuClient.getInstance().setInfoListener(null);
    }

    private void jniSendBall(String count) {
        DanmuClient.getInstance().sendYuWan(count);
    }

    /**
     * The checks run in a fixed order and the first one that holds wins: phone verification, then
     * cooldown, then empty text, then length. For example, 12 characters with a limit of 10 posts
     * the overlength notice with 10. Only when every check passes is the text sent.
     */
    private void jniSendDanmaku(String content, final int color, int ifAnchor, long backColor) {
        if (isNeedPhoneVerification()) {
            postMessage(VERIFICATION_REQUIRED);
        } else if (mChatTime > 0) {
            postMessage(SEND_CDTIME, mChatTime);
        } else if (content.length() == 0) {
            postMessage(DANMAKU_CONTENT_EMPTY);
        } else if (content.length() > mMaxLength) {
            postMessage(DANMAKU_CONTENT_OVERLENGTH, mMaxLength);
        } else {
            DanmuClient.getInstance().sendMsg(content, color, ifAnchor, backColor);
        }
    }

    /**
     * Forwards the gift type to the native client unchanged.
     */
    private void jniSendGift(int type) {
        DanmuClient.getInstance().sendGift(type);
    }

    private void jniSetParam(int key, int os, int clientVersion, String did, String username, String password,
                             String rid, String tokenId, String bizType, String shortToken, String type, String level) {
        DanmuClient.getInstance()
                   .setParameters(key, os, clientVersion, did, username, password, rid, tokenId, bizType, shortToken, type, level);
    }

    private void jniStop() {
        DanmuClient.getInstance().stopDanmu();
    }

    /**
     * The count is sent and cleared by the next play point, whether lagged, playing or keep-live.
     */
    public void noticeLagged() {
        mLagged++;
    }

    protected abstract void onBallReceive(DonateRes donate);

    protected abstract void onBallRemains(int remain);

    protected abstract void onBallSendSuccess(int balls);

    protected abstract void onBallStatus(int status, int level);

    protected abstract void onBallUpdate(int time);

    protected abstract void onConnectionDisconnected();

    protected abstract void onConnectionFailure();

    protected abstract void onConnectionSuccess();

    protected abstract void onDanmakuReceived(Danmaku danmaku);

    protected abstract void onDanmakuSendFailure(int reason);

    protected abstract void onDanmakuSendSuccess();

    protected abstract void onDeserveBought(BcBuyDeserve deserve);

    protected abstract void onError(String error);

    protected abstract void onGiftReceive(DonateGift gift);

    protected abstract void onKeepLive(int online);

    protected abstract void onLiveStatusChange(int status);

    protected abstract void onMaxLengthChange(int maxLength);
    protected abstract void onMemberInfoRes(int fansCount, int fansLevel);
    protected abstract void onMessage(String message);

    /**
     * Parses the raw text and, when parsing succeeds, dispatches on its type field. Decode methods
     * change fields here on the caller's thread, while subclass callbacks run later, when the
     * posted handler messages are delivered. Unknown types are only logged.
     */
    @Override
    public void onMessage(int roomId, String message) {
        WebRoom data = WebRoomParser.parse(message);

        if (data != null) {
            switch (data.get("type")) {
                case "loginres":
                    decodeLoginres(data);
                    break;
                case "chatmessage":
                    decodeChatmessage(data);
                    break;
                case "chatmsg":
                    decodeChatmsg(data);
                    break;
                case "chatres":
                    decodeChatres(data);
                    break;
                case "rss":
                    decodeRss(data);
                    break;
                case "scl":
                    decodeScl(data);
                    break;
                case "rdr":
                    decodeRdr(data);
                    break;
                case "userenter":
                    decodeUserenter(data);
                    break;
                case "uenter":
                    decodeUenter(data);
                    break;
                case "resog":
                    decodeResog(data);
                    break;
                case "ranklist":
                // Both names carry the same list layout and share one decoder.
                case "queryrl":
                    decodeQueryRankList(data);
                    break;
                case "dgn":
                // Both gift message types go through the same DonateGift wrapper.
                case "dgb":
                    decodeDonateGift(data);
                    break;
                case "donateres":
                    decodeDonateres(data);
                    break;
                case "bc_buy_deserve":
                    decodeBcBuyDeserve(data);
                    break;
                case "rii":
                    decodeRii(data);
                    break;
                case "error":
                    decodeError(data);
                    break;
                case "initcl":
                    decodeInitcl(data);
                    break;
                case "keeplive":
                    decodeKeepLive(data);
                    break;
                case "memberinfores":
                    decodeMemberInfoRes(data);
                    break;
                default:
                    Logger.d("unsupported message!\n" + message);
                    break;
            }
        }
    }

    protected abstract void onRankListUpdate(List<Rank> rankList);

    protected abstract void onRoomIllegalFinish(int type);

    protected abstract void onRoomIllegalStart(int type);

    protected abstract void onUserEnter(int rg, int pg, String nick);

    /**
     * Overloads that fill any argument not given with 0 or null before the four-argument form
     * builds the Message.
     */
    private void postMessage(int what) {
        postMessage(what, 0, null);
    }

    private void postMessage(int what, int arg1, Object obj) {
        postMessage(what, arg1, 0, obj);
    }

    private void postMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a Message from the shared pool already targeted at this handler, and
        // sendToTarget queues it on the handler's Looper.
        Message message = mMessageHandler.obtainMessage();

        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        message.sendToTarget();
    }

    private void postMessage(int what, int arg1) {
        postMessage(what, arg1, null);
    }

    private void postMessage(int what, Object obj) {
        postMessage(what, 0, obj);
    }

    /**
     * Queries with type 0 for the room stored by the last connect(); before any connect the room
     * id is null.
     */
    public void queryRank() {
        jniQueryRankList(mRoomId, 0);
    }

    public void queryTask() {
        // Reads the uid from the session's current user at call time.
        jniQueryTask(String.valueOf(SessionManager.getInstance().getUser().getUid()));
    }

    public void release() {
        jniRelease();
    }

    /**
     * Sends a fixed count of "100" and does nothing when the client is not connected.
     */
    public void sendBall() {
        if (isConnected()) {
            jniSendBall("100");
        }
    }

    /**
     * Sends no background color, and when the client is not connected the text is dropped without
     * any callback.
     */
    public void sendDanmaku(String content, int color, int ifAnchor) {
        if (isConnected()) {
            jniSendDanmaku(content, color, ifAnchor, 0);
        }
    }

    /**
     * Builds the ten-slot array the native client sends: uid, room, lag count, video url, cdn,
     * fixed values, device id, type, and traffic. For a keep-live point slot 9 holds bytes
     * received since the baseline: a baseline of 1,000,000 and a current total of 1,250,000 send
     * "250000" and move the baseline to 1,250,000.
     */
    public void sendPlayPoint(@NonNull String type) {
        String[] point = new String[10];
        point[0] = String.valueOf(SessionManager.getInstance().getUid());  //0 uid
        point[1] = mRoomId;                                                //1 rid
        point[2] = String.valueOf(mLagged);                                //2 stuck
        point[3] = mVideoUrl;
        point[4] = mCdn;                                                   //4 cdn
        point[5] = "0";
        point[6] = PreferenceHelper.getUUID();                             //6 did
        point[7] = type;                                                   //7 type
        point[8] = "1";

        if (type.equals(PLAY_POINT_TYPE_KEEPLIVE)) {
            long trafficCount = TrafficStats.getTotalRxBytes();

            point[9] = String.valueOf(trafficCount - mTrafficCount);
            mTrafficCount = trafficCount;
        } else {
            point[9] = "";
        }

        DanmuClient.getInstance().sendPlayPoint(point);
        // Cleared after every send, so each point reports only the lag noticed since the one
        // before it.
        mLagged = 0;
    }
    /**
     * Stored for slot 4 of later play points; it does not affect any point already sent.
     */
    public void setCdn(String cdn) {
        mCdn = cdn;
    }

    private void setConnected(boolean connected) {
        mConnected = connected;
    }

    private void setNeedPhoneVerification(boolean need) {
        mNeedPhoneVerification = need;
    }

    private void setRoomIllegal(boolean illegal) {
        mRoomIllegal = illegal;
    }

    private void setUserType(int type) {
        mUserType = type;
    }

    /**
     * Stored for slot 3 of later play points.
     */
    public void setVideoUrl(String url) {
        mVideoUrl = url;
    }

    /**
     * Removing first keeps only one countdown chain running when a new cooldown arrives while one
     * is still in progress.
     */
    private void startChatTimer() {
        stopChatTimer();
        mMessageHandler.postDelayed(mChatTimerRunnable, 1000);
    }

    private void startGiftTimer() {
        stopGiftTimer();
        mMessageHandler.postDelayed(mGiftTimerRunnable, 1000);
    }

    /**
     * Both chains are cleared before being rescheduled, so each loginres leaves at most one
     * instance of each: the lagged check first runs after 5 minutes and the keep-live point after
     * 1 minute.
     */
    private void startPlayPointTimer() {
        stopPlayPointTimer();
        mMessageHandler.postDelayed(mPlayPointTimerRunnable, 5 * 60 * 1000);
        mMessageHandler.postDelayed(mPlayPointKeepLiveTimerRunnable, 60 * 1000);
    }

    private void stopChatTimer() {
        mMessageHandler.removeCallbacks(mChatTimerRunnable);
    }

    private void stopGiftTimer() {
        mMessageHandler.removeCallbacks(mGiftTimerRunnable);
    }

    /**
     * Public, so the owner can stop the play-point reports without disconnecting; a later
     * successful login starts them again.
     */
    public void stopPlayPointTimer() {
        mMessageHandler.removeCallbacks(mPlayPointTimerRunnable);
        mMessageHandler.removeCallbacks(mPlayPointKeepLiveTimerRunnable);
    }
}

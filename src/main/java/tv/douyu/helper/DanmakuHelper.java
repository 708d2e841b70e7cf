/*
 * Connects to a live room's chat server through the shared DanmakuManager, decodes each incoming
 * message by its type, and turns it into a call on an abstract callback. The native layer reports
 * raw strings through onMessage, which parses them into a WebRoom and dispatches on its type to a
 * decodeX method. Each decoder updates shared state such as the connection flag, the chat
 * cooldown, the gift countdown and the room-illegal flag, then posts a coded Message to
 * mMessageHandler. The handler maps each code to an onX hook on the thread whose Looper was
 * current when the helper was built. After login the helper also keeps repeating Handler timers
 * for the chat cooldown, the gift countdown and periodic play-point reports, and disconnect
 * cancels them all.
 */
package tv.douyu.helper;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.x.JniDanmu;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.utils.ListUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.WebRoomUtil;
import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Server;
import tv.douyu.model.bean.User;
import tv.douyu.model.bean.WebRoom.BcBuyDeserve;
import tv.douyu.model.bean.WebRoom.DonateGift;
import tv.douyu.model.bean.WebRoom.Rank;
import tv.douyu.model.bean.WebRoom.Sui;
import tv.douyu.model.bean.WebRoom.WebRoom;
import tv.douyu.singleton.DanmakuManager;
import tv.douyu.singleton.UserManager;

/**
 * Subclasses supply the onX hooks. Callers drive it with connect, sendDanmaku, sendBall,
 * queryRank, queryTask and the lag notices, then call disconnect and release.
 */
public abstract class DanmakuHelper implements JniDanmu.DanmuInfoListener {
    /**
     * Play-point type codes; sendPlayPoint puts the chosen one into slot 7 of its report array.
     */
    public static final String PLAY_POINT_TYPE_KEEPLIVE = "2";
    public static final String PLAY_POINT_TYPE_LAGGED = "0";
    public static final String PLAY_POINT_TYPE_PLAYING = "1";
    /**
     * Private message codes. Decoders and guard checks post them, and the switch in
     * mMessageHandler turns each one back into a callback.
     */
    private static final int BALL_RECEIVE = 26;
    private static final int BALL_SEND_FAILURE = 1;
    private static final int BALL_SEND_SUCCESS = 2;
    private static final int CONNECTION_FAILURE = 3;
    private static final int CONNECTION_SUCCESS = 4;
    private static final int DANMAKU_CONTENT_OVERLENGTH = 5;
    private static final int DANMAKU_MAXLENGTH = 6;
    private static final int DANMAKU_RECEIVED = 7;
    private static final int DANMAKU_SEND_FAILURE = 8;
    private static final int DANMAKU_SEND_SUCCESS = 9;
    private static final int DESERVE_BOUGHT = 10;
    private static final int ERROR = 25;
    private static final int GIFT_RECEIVE = 11;
    private static final int GIFT_STATUS = 13;
    private static final int GIFT_UPDATE = 14;
    private static final int RANK_QUERY_FAILURE = 15;
    private static final int RANK_QUERY_SUCCESS = 16;
    private static final int ROOM_ILLEGAL_FINISH = 17;
    private static final int ROOM_ILLEGAL_START = 18;
    private static final int SEND_CDTIME = 19;
    private static final int STREAM_STATUS = 20;
    private static final int TASK_QUERY_FAILURE = 21;
    private static final int TASK_QUERY_SUCCESS = 22;
    private static final int USER_ENTER = 23;
    private static final int VERIFICATION_REQUIRED = 24;
    private String mCdn = null;
    private boolean mConnected = false;
    private String mDeviceId;
    /**
     * Number of lag starts since the last play-point report; sendPlayPoint sends it and then
     * resets it to 0.
     */
    private int mLagged = 0;
    /**
     * True between noticeLagStart and noticeLagFinish; the five-minute timer reads it to pick the
     * lagged or playing report type.
     */
    boolean mLagging = false;
    /**
     * Chat cooldown in seconds, set from the server's "cd" value and counted down once a second by
     * mChatTimerRunnable; sending is refused while it is above 0.
     */
    int mChatTime = 0;
    int mLevel = 0;
    /**
     * Seconds left on the gift task, from decodeResog, counted down by mGiftTimerRunnable.
     */
    int mRemainingTime = 0;
    String mRoomServerIp;
    int mRoomServerPort;
    /**
     * Longest allowed danmaku, from "len" or "maxl"; it stays 0 until the first such reply, so any
     * non-empty text counts as too long before then.
     */
    private int mMaxLength = 0;
    private boolean mNeedPhoneVerification = false;
    private boolean mRoomIllegal = false;
    private int mUserType = 0;
    private String mRoomId;
    private String mUserName;
    private String mNickName;
    private String mVideoUrl = null;

    /**
     * Field initializers, including mMessageHandler, run before this body, so the handler already
     * exists when this object is registered as the native listener and the first callback arrives.
     */
    public DanmakuHelper() {
        DanmakuManager danmakuManager = DanmakuManager.getInstance();
        mDeviceId = ApplicationFramework.getInstance()
                .getUUID();
        danmakuManager.setInfoListener(this);
    }

    /**
     * Later steps overwrite earlier ones, so the last matching rule wins. Example: a logged-in
     * user with pg 5 and roomGroup 5 goes 1, then 2, then ends at 3.
     */
    private void checkUserType(int roomGroup, int pg) {
        //Step1: 0 when not logged in, 1 otherwise
        if (mUserName == null) {
            setUserType(0);
        } else {
            setUserType(1);
        }
        //Step2: 2 when the plat group is 5
        if (pg == 5) {
            setUserType(2);
        }
        //Step3: 3 when the room group is 5
        if (roomGroup == 5) {
            setUserType(3);
        }
    }

    /**
     * Picks a server from the room, stores the room id and the server address for later
     * reconnects, hands the login parameters to the native layer, then starts the socket. Success
     * arrives later as "loginres" messages.
     */
    public void connect(FullRoom room) {
        UserManager userMgr;
        // A random server spreads clients across the room's list; null here means no server could
        // be picked.
        Server server = ListUtil.getRandomItem(room.getServers());
        if (server != null) {
            userMgr = UserManager.getInstance();
            mRoomId = room.getRoom_id();
            mRoomServerIp = server.getIp();
            mRoomServerPort = server.getPort();
            // An existing session is stopped first so the native layer never holds two
            // connections.
            if (isConnected()) {
                jniStop();  //连接前先断开一次
            }
            User user = userMgr.getUser();
            // With no logged-in user the name fields keep their earlier values, which are null on
            // the first connect, and checkUserType later treats a null name as not logged in.
            if (user != null) {
                mUserName = user.getUsername();
                mNickName = user.getNickname();
            }
            // The arguments are protocol version 1, the isAuthorized flag 0, the app version from
            // manifest metadata, the device UUID, the credentials, the room id and a null
            // timestamp.
            jniSetParam(1, 0, ApplicationFramework.getInstance()
                            .readMetaDataInt("APP_VERSION"), mDeviceId, mUserName,
                    userMgr.getPassword(), room.getRoom_id(), null);
            jniConnect(mRoomServerIp, mRoomServerPort);
        } else {
            // The handler reacts to this code by calling onConnectionFailure and then jniReconnect
            // with the last stored server address, which this branch did not update.
            postMessage(CONNECTION_FAILURE);
        }
    }

    @Deprecated
    private void decodeBcBuyDeserve(WebRoom room) {
        postMessage(DESERVE_BOUGHT, new BcBuyDeserve(room));
    }

    @Deprecated
    private void decodeChatmessage(WebRoom room) {
        int rescode = room.getInt("rescode");
        if (rescode == 0) {
            Sui sui;
            String sender;
            Danmaku danmaku;
            WebRoom nestedRoom;

            nestedRoom = WebRoomUtil.parseNestedRoom(room, "sui");
            if (nestedRoom != null) {
                sui = new Sui(nestedRoom);
                sender = room.getString("snick");
                danmaku = new Danmaku();
                int color;
                // Colour codes 1 and 2 map to the framework red and blue, 3 to 6 to fixed hex
                // colours, and any other value to white.
                switch (room.getInt("col")) {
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
                String content = room.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    // Angle brackets are escaped so the text cannot be read as markup; null or
                    // empty content becomes "".
                    content = content.replace("<", "&lt;").replace(">", "&gt;");
                } else {
                    content = "";
                }
                danmaku.setContent(content);
                danmaku.setSender(sender);
                danmaku.setRoomGroup(sui.getRg());
                danmaku.setPg(sui.getPg());
                // The message is marked as the user's own only when a nickname is known and equals
                // the sender exactly.
                danmaku.setSelfSent(!TextUtils.isEmpty(mNickName) && mNickName.equals(sender));
                postMessage(DANMAKU_RECEIVED, danmaku);
            }
        } else {
            postMessage(DANMAKU_SEND_FAILURE, rescode);
        }
    }

    /**
     * Handles the current chat format, with flat fields "nn", "txt", "rg" and "pg"; the colour
     * mapping matches decodeChatmessage.
     */
    private void decodeChatmsg(WebRoom room) {
        String sender = room.getString("nn");
        Danmaku danmaku = new Danmaku();
        int color;
        switch (room.getInt("col")) {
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
        // Angle brackets are turned into entities, e.g. "<b>" becomes "&lt;b&gt;".
        danmaku.setContent(room.getString("txt")
                .replace("<", "&lt;")
                .replace(">", "&gt;"));
        danmaku.setSender(sender);
        danmaku.setRoomGroup(room.getInt("rg"));
        danmaku.setPg(room.getInt("pg"));
        danmaku.setSelfSent(!TextUtils.isEmpty(mNickName) && mNickName.equals(sender));
        postMessage(DANMAKU_RECEIVED, danmaku);
    }

    /**
     * Reply to our own send. On res 0 the server's cooldown and length limit are stored, the
     * countdown starts, and both success and the new limit are posted. Any other res is passed on
     * as the error code.
     */
    private void decodeChatres(WebRoom room) {
        int res = room.getInt("res");
        if (res == 0) {
            mChatTime = room.getInt("cd");
            mMaxLength = room.getInt("len");
            // A zero cooldown starts no timer, so the next send is not blocked by time.
            if (mChatTime > 0) {
                startChatTimer();
            }
            postMessage(DANMAKU_SEND_SUCCESS);
            postMessage(DANMAKU_MAXLENGTH, mMaxLength);
        } else {
            postMessage(DANMAKU_SEND_FAILURE, res);
        }
    }


    /**
     * A donation reply is forwarded only when its nested "sui" record parses; otherwise nothing is
     * posted.
     */
    private void decodeDonateRes(WebRoom room) {
        WebRoom webRoom = WebRoomUtil.parseNestedRoom(room, "sui");
        if (webRoom != null) {
            Sui sui = new Sui(webRoom);
            postMessage(BALL_RECEIVE, sui);
        }
    }

    private void decodeDonateGift(WebRoom room) {
        postMessage(GIFT_RECEIVE, new DonateGift(room));
    }

    /**
     * Codes 0 and 51 are ignored. Other codes count as a session error once connected, but before
     * login completes they are a connection failure, which also triggers a reconnect.
     */
    private void decodeError(WebRoom room) {
        int code = room.getInt("code");
        if (code != 0 && code != 51) {
            if (isConnected()) {
                postMessage(ERROR, code);
            } else {
                postMessage(CONNECTION_FAILURE);
            }
        }
    }

    /**
     * Expects two "loginres" messages per connect. The first, while the flag is still false,
     * records the connection, user type, phone-verification need and illegal state. The second,
     * once connected, sends a playing report, starts the report timers and only then posts
     * CONNECTION_SUCCESS.
     */
    private void decodeLoginres(WebRoom room) {
        boolean illegal;
        int pg = room.getInt("pg");
        int roomGroup = room.getInt("roomgroup");
        int npv = room.getInt("npv");
        int isIllegal = room.getInt("is_illegal");
        // pg, roomgroup, npv and is_illegal are read on every call but applied only on the first.
        if (isConnected()) {
            sendPlayPoint(PLAY_POINT_TYPE_PLAYING);
            startPlayPointTimer();
            postMessage(CONNECTION_SUCCESS);
        } else {
            setConnected(true);
            checkUserType(roomGroup, pg);
            setNeedPhoneVerification(npv == 1);
            illegal = isIllegal == 1;
            setRoomIllegal(illegal);
            if (isRoomIllegal()) {
                postMessage(ROOM_ILLEGAL_START);
            }
        }
    }

    /**
     * Gift-task reply: "t" is the seconds left and "lv" the level; the remaining time is posted
     * first, then the gift status for authorized users only.
     */
    private void decodeResog(WebRoom room) {
        mRemainingTime = room.getInt("t");
        mLevel = room.getInt("lv");
        // A positive time gets 60 seconds added, e.g. t=120 becomes 180, while 0 stays 0.
        if (mRemainingTime > 0) {
            mRemainingTime+=60;
        }
        postMessage(TASK_QUERY_SUCCESS, mRemainingTime);
        if (UserManager.getInstance()
                .isAuthorized()) {
            // Status 0 means counting down, and the gift timer starts. Status 1 means no time
            // left, below level 6. Status 2 means level 6 or above, where no countdown runs.
            if (mLevel < 6) {
                if (mRemainingTime > 0) {
                    postMessage(GIFT_STATUS, 0);
                    startGiftTimer();
                } else {
                    postMessage(GIFT_STATUS, 1);
                }
            } else {
                postMessage(GIFT_STATUS, 2);
            }
        }
    }

    /**
     * Wraps each entry of "list" in a Rank, keeping server order; a missing or empty list posts
     * nothing.
     */
    private void decodeQueryRankList(WebRoom room) {
        List<WebRoom> roomList = WebRoomUtil.parseRoomList(room, "list");
        if (!ListUtil.isEmpty(roomList)) {
            List<Rank> rankList = new ArrayList<>(roomList.size());
            for (int index = 0; index < roomList.size(); index++) {
                rankList.add(new Rank(roomList.get(index)));
            }
            postMessage(RANK_QUERY_SUCCESS, rankList);
        }
    }

    /**
     * Ball-send reply: r of 0 posts the "sb" count as success, and any other r is posted as the
     * failure code.
     */
    @Deprecated
    private void decodeRdr(WebRoom room) {
        int result = room.getInt("r");
        int ballCount = room.getInt("sb");
        if (result == 0) {
            postMessage(BALL_SEND_SUCCESS, ballCount);
        } else {
            postMessage(BALL_SEND_FAILURE, result);
        }
    }

    /**
     * Any non-zero "ii" marks the room illegal; 0 clears it. The callback receives the current
     * user type.
     */
    private void decodeRii(WebRoom room) {
        if (room.getInt("ii") == 0) {
            setRoomIllegal(false);
            postMessage(ROOM_ILLEGAL_FINISH);
        } else {
            setRoomIllegal(true);
            postMessage(ROOM_ILLEGAL_START);
        }
    }

    /**
     * Stream status is forwarded only when the message's room id matches the room this helper
     * connected to, so reports for other rooms are ignored.
     */
    private void decodeRss(WebRoom room) {
        String roomId = room.getString("rid");
        int status = room.getInt("ss");
        if (TextUtils.equals(roomId, mRoomId)) {
            postMessage(STREAM_STATUS, status);
        }
    }

    /**
     * Older send acknowledgement. It has no result code, so it is always treated as success and
     * takes the limit from "maxl" instead of "len".
     */
    @Deprecated
    private void decodeScl(WebRoom room) {
        mChatTime = room.getInt("cd");
        mMaxLength = room.getInt("maxl");
        if (mChatTime > 0) {
            startChatTimer();
        }
        postMessage(DANMAKU_SEND_SUCCESS);
        postMessage(DANMAKU_MAXLENGTH, mMaxLength);
    }

    /**
     * The user details come as a string in "userinfo" that needs its own parse; an unparsable
     * value posts nothing.
     */
    @Deprecated
    private void decodeUserenter(WebRoom room) {
        WebRoom userInfo = WebRoomUtil.parseRoom(room.getString("userinfo"));
        if (userInfo != null) {
            String nickName = userInfo.getString("nick");
            postMessage(USER_ENTER, userInfo.getInt("rg"), userInfo.getInt("pg"), nickName);
        }
    }

    /**
     * Room group and pg go into arg1 and arg2, and the nickname goes into obj.
     */
    private void decodeUenter(WebRoom room) {
        String nickName = room.getString("nn");
        postMessage(USER_ENTER, room.getInt("rg"), room.getInt("pg"), nickName);
    }

    /**
     * Clearing the connected flag also stops any play-point runnable already running, because each
     * one checks isConnected before it re-posts itself.
     */
    public void disconnect() {
        jniStop();
        setConnected(false);
        stopChatTimer();
        stopGiftTimer();
        stopPlayPointTimer();
    }

    /**
     * 0 means not logged in, 1 logged in, 2 plat group 5, 3 room group 5, as set by checkUserType.
     */
    final int getUserType() {
        return mUserType;
    }

    private void setUserType(int userType) {
        mUserType = userType;
    }

    public boolean isConnected() {
        return mConnected;
    }

    private void setConnected(boolean connected) {
        mConnected = connected;
    }

    public boolean isNeedPhoneVerification() {
        return mNeedPhoneVerification;
    }

    private void setNeedPhoneVerification(boolean needPhoneVerification) {
        mNeedPhoneVerification = needPhoneVerification;
    }


    public boolean isRoomIllegal() {
        return mRoomIllegal;
    }

    private void setRoomIllegal(boolean roomIllegal) {
        mRoomIllegal = roomIllegal;
    }

    /**
     * All hooks below are called from mMessageHandler, on the Looper thread that built this
     * helper, never directly from the native callback.
     */
    protected abstract void onBallReceive(Sui sui);

    protected abstract void onBallSendFailure(int code);

    protected abstract void onBallSendSuccess(long count);

    protected abstract void onConnectionFailure();

    protected abstract void onConnectionSuccess();

    protected abstract void onDanmakuReceived(Danmaku danmaku);

    protected abstract void onDanmakuSendFailure(int errorCode);

    protected abstract void onDanmakuSendSuccess();

    protected abstract void onDeserveBought(BcBuyDeserve deserve);

    protected abstract void onError(String message);

    protected abstract void onGiftReceive(DonateGift gift);

    protected abstract void onGiftRemains(int time);

    protected abstract void onGiftStatus(int status, int level);

    protected abstract void onGiftUpdate(int time);

    protected abstract void onLiveStatusChange(int status);

    protected abstract void onMaxLengthChange(int length);

    protected abstract void onMessage(String message);

    protected abstract void onRankListUpdate(List<Rank> rankList);

    protected abstract void onRoomIllegalFinish(int userType);

    protected abstract void onRoomIllegalStart(int userType);

    protected abstract void onUserEnter(int roomGroup, int pg, String nickName);

    private void jniConnect(String ip, int port) {
        DanmakuManager.getInstance().startDanmu(ip, port);
    }

    private void jniQueryRankList(String roomId) {
        DanmakuManager.getInstance().queryRankList(roomId);
    }

    private void jniQueryTask(String uid) {
        DanmakuManager.getInstance().queryTaskTime(uid);
    }

    /**
     * Handler code calls this for CONNECTION_FAILURE with the address stored by the last
     * successful server pick in connect.
     */
    final void jniReconnect(String server, int port) {
        DanmakuManager.getInstance().relogin(server, port);
    }

    /**
     * Detaching the listener stops further native messages from reaching onMessage; it does not
     * stop the connection or the timers.
     */
    private void jniRelease() {
        DanmakuManager.getInstance().setInfoListener(null);
    }

    private void jniSendBall(String giftId) {
        DanmakuManager.getInstance().sendBall(giftId);
    }

    /**
     * Checks run in a fixed order: phone verification first, then cooldown, then length. Only text
     * that passes all three reaches the native send. Example: with mChatTime 0 and mMaxLength 50,
     * a 51-character message posts the over-length notice with 50.
     */
    private void jniSendDanmaku(String content) {
        if (isNeedPhoneVerification()) {
            postMessage(VERIFICATION_REQUIRED);
            return;
        }
        // The notice carries the seconds still left, so the user sees the live countdown value.
        if (mChatTime > 0) {
            postMessage(SEND_CDTIME, mChatTime);
        } else if (content.length() > mMaxLength) {
            postMessage(DANMAKU_CONTENT_OVERLENGTH, mMaxLength);
        } else {
            DanmakuManager.getInstance().sendMessage(content);
        }
    }

    private void jniSendGift(int giftId) {
        DanmakuManager.getInstance().sendGift(giftId);
    }

    /**
     * Thin pass-through that keeps the argument order the native setParameters expects.
     */
    private void jniSetParam(int protoVersion, int isAuthorized, int appVersion,
            String deviceId, String username, String password, String roomId, String timestamp) {
        DanmakuManager.getInstance().setParameters(protoVersion, isAuthorized, appVersion, deviceId,
                username, password, roomId, timestamp);
    }

    private void jniStop() {
        DanmakuManager.getInstance().stopDanmu();
    }

    /**
     * Only the flag is cleared; the count from noticeLagStart stays until the next report is sent.
     */
    public void noticeLagFinish() {
        mLagging = false;
    }

    /**
     * Each call counts as one lag event, even if a lag is already in progress.
     */
    public void noticeLagStart() {
        mLagging = true;
        mLagged++;
    }

    /**
     * Native entry point. msgCode is not used, and data that does not parse into a WebRoom is
     * dropped. Decoders post to the handler instead of calling hooks directly, so the callbacks
     * never run on this thread.
     */
    @Override
    public void onMessage(int msgCode, String data) {
        Logger.e("on message " + data);
        WebRoom room = WebRoomUtil.parseRoom(data);
        if (room != null) {
            switch (room.getType()) {
                case "chatmessage":
                    decodeChatmessage(room);
                    break;
                case "chatmsg":
                    decodeChatmsg(room);
                    break;
                case "chatres":
                    decodeChatres(room);
                    break;
                case "dgb":
                case "dgn":
                    decodeDonateGift(room);
                    break;
                case "loginres":
                    decodeLoginres(room);
                    break;
                case "queryrl":
                case "ranklist":
                    decodeQueryRankList(room);
                    break;
                case "rss":
                    decodeRss(room);
                    break;
                case "scl":
                    decodeScl(room);
                    break;
                case "userenter":
                    decodeUserenter(room);
                    break;
                case "uenter":
                    decodeUenter(room);
                    break;
                case "donateres":
                    decodeDonateRes(room);
                    break;
                case "rdr":
                    decodeRdr(room);
                    break;
                // Heartbeat replies need no action, but they are listed so they don't reach the
                // unsupported branch.
                case "keeplive":
                    break;
                case "bc_buy_deserve":
                    decodeBcBuyDeserve(room);
                    break;
                case "resog":
                    decodeResog(room);
                    break;
                case "rii":
                    decodeRii(room);
                    break;
                case "error":
                    decodeError(room);
                    break;
                // Unknown types are only logged; no state changes and no callback is posted.
                default:
                    Logger.e("unsupported message!\n" + data);
                    break;
            }
        }
    }

    /**
     * Every overload ends in the four-argument form, with unused ints set to 0 and obj set to
     * null.
     */
    private void postMessage(int what) {
        postMessage(what, 0, null);
    }

    final void postMessage(int what, int arg1, Object obj) {
        postMessage(what, arg1, 0, obj);
    }

    /**
     * obtainMessage binds the Message to mMessageHandler, so sendToTarget queues it on that
     * handler's thread.
     */
    private void postMessage(int what, int arg1, int arg2, Object obj) {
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

    public void queryRank() {
        jniQueryRankList(mRoomId);
    }

    /**
     * Needs a logged-in user, since the result of getUser() is dereferenced with no null check.
     */
    public void queryTask() {
        jniQueryTask(String.valueOf(UserManager.getInstance()
                .getUser()
                .getUid()));
    }

    /**
     * Call after disconnect; only the listener is removed here.
     */
    public void release() {
        jniRelease();
    }

    /**
     * Ignored while disconnected; the gift id sent is always "100".
     */
    public void sendBall() {
        if (isConnected()) {
            jniSendBall("100");
        }
    }

    public void sendDanmaku(String content) {
        if (isConnected()) {
            jniSendDanmaku(content);
        }
    }

    /**
     * Builds the nine-slot report: uid, room, lag count, video URL, CDN, a fixed "0", device UUID,
     * report type and adjusted app code.
     */
    public void sendPlayPoint(@NonNull String type) {
        ApplicationFramework instance = ApplicationFramework.getInstance();
        String[] info = new String[9];
        info[0] = String.valueOf(UserManager.getInstance()
                .getUid());
        info[1] = mRoomId;
        info[2] = String.valueOf(mLagged);
        info[3] = mVideoUrl;
        info[4] = mCdn;
        info[5] = "0";
        info[6] = instance.getUUID();
        info[7] = type;
        // The app code from metadata is offset by 1000, e.g. 25 becomes "1025".
        info[8] = String.valueOf(instance.readMetaDataInt("APP_CODE") + 1000);
        DanmakuManager.getInstance().sendPlayPoint(info);
        // The reset means each report carries only the lags since the previous one.
        mLagged = 0;
    }

    public void setCdn(String cdn) {
        mCdn = cdn;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    /**
     * Restarting cancels any pending tick first, so a new cooldown never runs two countdowns at
     * once.
     */
    private void startChatTimer() {
        stopChatTimer();
        mMessageHandler.postDelayed(mChatTimerRunnable, 1000);
    }

    /**
     * Lowers the cooldown by one each second and stops re-posting at 0, e.g. cd 3 reaches 0 after
     * three ticks.
     */
    private Runnable mChatTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mChatTime > 0) {
                mChatTime--;
                mMessageHandler.postDelayed(this, 1000);
            }
        }
    };

    private void startGiftTimer() {
        stopGiftTimer();
        mMessageHandler.postDelayed(mGiftTimerRunnable, 1000);
    }

    /**
     * Each tick lowers the time and posts it. Once it is already 0 the runnable posts status 1 and
     * stops. Example: 2 gives updates 1 and 0, then status 1 on the third tick.
     */
    private Runnable mGiftTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRemainingTime > 0) {
                mRemainingTime--;
                postMessage(GIFT_UPDATE, mRemainingTime);
                mMessageHandler.postDelayed(this, 1000);
            } else {
                postMessage(GIFT_STATUS, 1, mLevel);
            }
        }
    };

    /**
     * Every five minutes it sends a lagged or playing report, depending on mLagging, and it ends
     * once the connection flag is false.
     */
    private Runnable mPlayPointTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (isConnected()) {
                if (mLagging) {
                    sendPlayPoint(PLAY_POINT_TYPE_LAGGED);
                } else {
                    sendPlayPoint(PLAY_POINT_TYPE_PLAYING);
                }
                mMessageHandler.postDelayed(this, 5 * 60 * 1000);
            }
        }
    };

    /**
     * Sends a keep-alive report every minute, alongside the five-minute report, until
     * disconnected.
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
     * Created during field initialization with the current thread's Looper, so the helper must be
     * built on a thread that has one, usually the main thread.
     */
    Handler mMessageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case BALL_SEND_FAILURE:
                    onMessage(WebRoomUtil.getErrorMessage(message.arg1));
                    onBallSendFailure(message.arg1);
                    break;
                case BALL_SEND_SUCCESS:
                    onBallSendSuccess(message.arg1);
                    break;
                case CONNECTION_FAILURE:
                    onConnectionFailure();
                    // Every connection failure, including an error before login, schedules a
                    // reconnect right after the hook.
                    jniReconnect(mRoomServerIp, mRoomServerPort);
                    break;
                case CONNECTION_SUCCESS:
                    onConnectionSuccess();
                    break;
                case DANMAKU_CONTENT_OVERLENGTH:
                    onMessage("发言过长，请缩减文字或表情，最大限值为" + message.arg1 + "个字");
                    break;
                case DANMAKU_MAXLENGTH:
                    onMaxLengthChange(message.arg1);
                    break;
                case DANMAKU_RECEIVED:
                    onDanmakuReceived((Danmaku) message.obj);
                    break;
                case DANMAKU_SEND_FAILURE:
                    onMessage("弹幕发送失败！" + WebRoomUtil.getErrorMessage(message.arg1));
                    onDanmakuSendFailure(message.arg1);
                    break;
                case DANMAKU_SEND_SUCCESS:
                    onDanmakuSendSuccess();
                    break;
                case DESERVE_BOUGHT:
                    onDeserveBought((BcBuyDeserve) message.obj);
                    break;
                case ERROR:
                    onError(WebRoomUtil.getErrorMessage(message.arg1));
                    break;
                case GIFT_UPDATE:
                    onGiftUpdate(message.arg1);
                    break;
                case GIFT_RECEIVE:
                    onGiftReceive((DonateGift) message.obj);
                    break;
                case GIFT_STATUS:
                    // The level comes from the field rather than from the message, so it reflects
                    // the latest "resog" reply.
                    onGiftStatus(message.arg1, mLevel);
                    break;
                case RANK_QUERY_FAILURE:
                    onMessage("酬勤榜查询失败！");
                    break;
                case RANK_QUERY_SUCCESS:
                    onRankListUpdate((List<Rank>) message.obj);
                    break;
                case ROOM_ILLEGAL_FINISH:
                    onRoomIllegalFinish(getUserType());
                    break;
                case ROOM_ILLEGAL_START:
                    onRoomIllegalStart(getUserType());
                    break;
                case SEND_CDTIME:
                    onMessage("您的发言计时还剩" + message.arg1 + "秒");
                    break;
                case STREAM_STATUS:
                    onLiveStatusChange(message.arg1);
                    break;
                case TASK_QUERY_FAILURE:
                    onMessage("查询任务失败！");
                    break;
                case TASK_QUERY_SUCCESS:
                    onGiftRemains(message.arg1);
                    break;
                case USER_ENTER:
                    onUserEnter(message.arg1, message.arg2, (String) message.obj);
                    break;
                case VERIFICATION_REQUIRED:
                    onMessage("您还没有验证手机号，验证后才可以发弹幕");
                    break;
                case BALL_RECEIVE:
                    onBallReceive((Sui) message.obj);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too; the base Handler does
            // nothing there.
            return false;
        }
    });

    private void stopChatTimer() {
        mMessageHandler.removeCallbacks(mChatTimerRunnable);
    }

    private void stopGiftTimer() {
        mMessageHandler.removeCallbacks(mGiftTimerRunnable);
    }

    /**
     * Public so callers can stop reporting, for example when playback pauses, without
     * disconnecting.
     */
    public void stopPlayPointTimer() {
        mMessageHandler.removeCallbacks(mPlayPointTimerRunnable);
        mMessageHandler.removeCallbacks(mPlayPointKeepLiveTimerRunnable);
    }

    /**
     * The first timed reports come five minutes and one minute after login, since decodeLoginres
     * has already sent one report right away.
     */
    private void startPlayPointTimer() {
        stopPlayPointTimer();
        mMessageHandler.postDelayed(mPlayPointTimerRunnable, 5 * 60 * 1000);
        mMessageHandler.postDelayed(mPlayPointKeepLiveTimerRunnable, 60 * 1000);
    }
}

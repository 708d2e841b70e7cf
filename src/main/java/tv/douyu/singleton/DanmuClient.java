/*
 * Holds one process-wide JniDanmu object and forwards every call to it unchanged, passing its int
 * or String result straight back. getInstance builds the holder lazily from the
 * ApplicationFramework instance, so that application object must already exist before the first
 * call. Because all callers share the one JniDanmu, the listener, parameters and start or stop
 * calls made through any of them act on the same object.
 */
package tv.douyu.singleton;

import android.content.Context;

import com.evmeto.lib.xdanmuku.x.JniDanmu;
import com.quamedor.easyapp.base.application.ApplicationFramework;

public class DanmuClient {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object rather than a half-built one.
     */
    private volatile static DanmuClient instance = null;

    private final JniDanmu danmu;

    private DanmuClient(Context context) {
        danmu = new JniDanmu(context);
    }

    public static DanmuClient getInstance() {
        if (instance == null) {
            synchronized (DanmuClient.class) {
                if (instance == null) {
                    // Uses the application-wide Context, since getInstance takes no Context from
                    // its caller; ApplicationFramework.getInstance() must not be null here.
                    instance = new DanmuClient(ApplicationFramework.getInstance());
                }
            }
        }

        return instance;
    }

    public String makeUrl(String url, String[] cookieNames, String[] cookieValues,
            String[] headerNames, String[] headerValues, int method, int id) {
        return danmu.makeUrl(url, cookieNames, cookieValues, headerNames, headerValues, method, id);
    }

    public int queryRankList(String rid, int type) {
        return danmu.queryRankList(rid, type);
    }

    public int queryTaskTime(String auth) {
        return danmu.queryTaskTime(auth);
    }

    public int relogin(String auth, int rid, long sessionId) {
        return danmu.relogin(auth, rid, sessionId);
    }

    public int sendYuWan(String content) {
        return danmu.sendYuWan(content);
    }

    /**
     * 发送文本
     */
    public int sendMsg(String text, int id, int color, long level) {
        return danmu.sendMsg(text, id, color, level);
    }

    /**
     * 发送礼物
     */
    public int sendGift(int id) {
        // Delegates to JniDanmu.gift with the same id; the return code is not interpreted here.
        return danmu.gift(id);
    }

    public int sendPlayPoint(String[] hosts) {
        return danmu.sendPlayPoint(hosts);
    }

    public void setInfoListener(JniDanmu.DanmuInfoListener listener) {
        danmu.setOnInfoListener(listener);
    }

    public int setParameters(int mProtocolVersion, int mHeartInterval, int mTimeOut,
            String mServersUrl, String mOpenBarrage, String mStartPlay, String mSendBarrage,
            String mNewMsg, String mHeartBeat, String mQueryTask, String mTime, String mSignIn) {
        // Arguments are passed to setParaments in their declared order, so changing the order of
        // either parameter list silently shifts values into the wrong slots.
        return danmu.setParaments(mProtocolVersion, mHeartInterval, mTimeOut, mServersUrl,
                mOpenBarrage, mStartPlay, mSendBarrage, mNewMsg, mHeartBeat, mQueryTask, mTime,
                mSignIn);
    }

    public int startDanmu(String auth, int uid, long style) {
        return danmu.start(auth, uid, style);
    }

    public int stopDanmu() {
        return danmu.stop();
    }
}

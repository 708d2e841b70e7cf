/*
 * Wraps one JniDanmu native instance as a lazily created singleton and forwards each call to it.
 * The rank, task, send, gift, play-point and release calls also log their argument first. The
 * instance is built with the application object from ApplicationFramework, so getInstance needs no
 * context from the caller. All methods share the single native object, so a listener set through
 * setInfoListener applies to every caller.
 */
package tv.douyu.singleton;

import android.content.Context;

import com.evmeto.lib.xdanmuku.x.JniDanmu;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

/**
 * 弹幕动态库的单例
 */
public class DanmakuManager {
    private static DanmakuManager instance = null;

    private final JniDanmu jniDanmu;

    private DanmakuManager(Context context) {
        jniDanmu = new JniDanmu(context);
    }

    /**
     * 获取弹幕动态库的单例
     *
     * @return 弹幕动态库的单例
     */
    public static DanmakuManager getInstance() {
        // The second check inside the lock stops a thread that was waiting on the lock from
        // building another instance after the first one was created.
        if (instance == null) {
            synchronized (DanmakuManager.class) {
                if (instance == null) {
                    instance = new DanmakuManager(ApplicationFramework.getInstance());
                }
            }
        }

        return instance;
    }

    /**
     * Returns the native result unchanged; authEncode below does the same for encoding.
     */
    public String authDecode(String key, String code) {
        return jniDanmu.authcodeDecode(key, code);
    }

    public String authEncode(String key, String code) {
        return jniDanmu.authcodeEncode(key, code);
    }

    public String buildUrl(String domain, String[] paramNames, String[] paramValues, String[] value3, String[] value4, int value5) {
        // All six arguments are passed through in the same order without checks.
        return jniDanmu.makeUrl(domain, paramNames, paramValues, value3, value4, value5);
    }

    /**
     * 查询排行榜
     */
    public int queryRankList(String trySum) {
        Logger.e("query rank list " + trySum);

        return jniDanmu.queryRankList(trySum);
    }

    /**
     * 查询任务时间
     */
    public int queryTaskTime(String nickname) {
        Logger.e("query task time " + nickname);

        return jniDanmu.queryTaskTime(nickname);
    }

    /**
     * 释放弹幕动态库
     */
    public int releaseDanmu() {
        Logger.e("release");

        return jniDanmu.release();
    }

    public int relogin(String roomId, int force) {
        return jniDanmu.relogin(roomId, force);
    }

    public String getSessionCode() {
        return jniDanmu.sc();
    }

    /**
     * 发鱼丸
     */
    public int sendBall(String vt) {
        Logger.e("send ball " + vt);

        return jniDanmu.sendYuWan(vt);
    }

    /**
     * 发送消息
     *
     * @param content 发送内容
     */
    public int sendMessage(String content) {
        Logger.e("send msg " + content);

        return jniDanmu.sendMsg(content);
    }

    /**
     * 发送礼物
     *
     * @param giftId 礼物id
     */
    public int sendGift(int giftId) {
        Logger.e("send gift " + giftId);

        return jniDanmu.gift(giftId);
    }

    /**
     * 发送播放点信息
     */
    public int sendPlayPoint(String[] vt) {
        Logger.e("send play point " + Arrays.toString(vt));

        return jniDanmu.sendPlayPoint(vt);
    }

    public void setInfoListener(JniDanmu.DanmuInfoListener listener) {
        jniDanmu.setOnInfoListener(listener);
    }

    public int setParameters(int p1, int p2, int p3, String p4, String p5, String p6, String p7, String p8) {
        // p3 is raised by 20000 before the native call, so p3 = 5 arrives as 20005; the other
        // values are passed unchanged.
        return jniDanmu.setParaments(p1, p2, p3 + 20000, p4, p5, p6, p7, p8);
    }

    public String getSecretKey() {
        return jniDanmu.sk();
    }

    public int startDanmu(String content, int time) {
        return jniDanmu.start(content, time);
    }

    public int stopDanmu() {
        return jniDanmu.stop();
    }
}

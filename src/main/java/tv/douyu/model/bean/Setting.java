/*
 * Keeps user preferences for danmaku display, video decoding, player brightness, volume and
 * gestures, push and login behaviour, with defaults set in field initializers and a getter and
 * setter for each. The initializers run when new Setting() is called; under standard Java
 * serialization a restored instance takes its field values from the stream instead.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.ScreenRatio;

public class Setting implements Serializable {
    /**
     * Default alpha, written in hex; setDanmakuAlpha stores any int with no range check.
     */
    private int mDanmakuAlpha = 0xC0;
    private DanmakuPerformance mDanmakuPerformance = DanmakuPerformance.Middle;
    /**
     * Stored as the int from DanmakuSize.getValue rather than the enum itself, so getDanmakuSize
     * returns a raw number.
     */
    private int mDanmakuSize = DanmakuSize.Normal.getValue();
    private boolean mHWDecoder = true;
    /**
     * Off by default, so isPlayVideoUnderMobileNetwork returns false until the setter changes it.
     */
    private boolean mPlayVideoUnderMobileNetwork = false;
    /**
     * Starts at -1 and stays there until setPlayerBrightness is called; no setter here rejects
     * negative values.
     */
    private float mPlayerBrightness = -1;
    private boolean mPlayerGesture = true;
    /**
     * Like brightness, starts at -1 until setPlayerVolume stores a value.
     */
    private int mPlayerVolume = -1;
    private boolean mReceivePush = true;
    private boolean mRememberUserName = false;
    private ScreenRatio mScreenRatio = ScreenRatio.Ratio_Auto;

    public int getDanmakuAlpha() {
        return mDanmakuAlpha;
    }

    public DanmakuPerformance getDanmakuPerformance() {
        return mDanmakuPerformance;
    }

    public int getDanmakuSize() {
        return mDanmakuSize;
    }

    public float getPlayerBrightness() {
        return mPlayerBrightness;
    }

    public int getPlayerVolume() {
        return mPlayerVolume;
    }

    public ScreenRatio getScreenRatio() {
        return mScreenRatio;
    }

    public boolean isHWDecoder() {
        return mHWDecoder;
    }

    public boolean isPlayVideoUnderMobileNetwork() {
        return mPlayVideoUnderMobileNetwork;
    }

    public boolean isPlayerGesture() {
        return mPlayerGesture;
    }

    public boolean isReceivePush() {
        return mReceivePush;
    }

    public boolean isRememberUserName() {
        return mRememberUserName;
    }

    public void setDanmakuAlpha(int danmakuAlpha) {
        mDanmakuAlpha = danmakuAlpha;
    }

    public void setDanmakuPerformance(DanmakuPerformance danmakuPerformance) {
        mDanmakuPerformance = danmakuPerformance;
    }

    public void setDanmakuSize(int danmakuSize) {
        mDanmakuSize = danmakuSize;
    }

    public void setHWDecoder(boolean HWDecoder) {
        mHWDecoder = HWDecoder;
    }

    public void setPlayVideoUnderMobileNetwork(boolean playVideoUnderMobileNetwork) {
        mPlayVideoUnderMobileNetwork = playVideoUnderMobileNetwork;
    }

    public void setPlayerBrightness(float playerBrightness) {
        mPlayerBrightness = playerBrightness;
    }

    public void setPlayerGesture(boolean playerGesture) {
        mPlayerGesture = playerGesture;
    }

    public void setPlayerVolume(int playerVolume) {
        mPlayerVolume = playerVolume;
    }

    public void setReceivePush(boolean receivePush) {
        mReceivePush = receivePush;
    }

    public void setRememberUserName(boolean rememberUserName) {
        mRememberUserName = rememberUserName;
    }

    public void setScreenRatio(ScreenRatio screenRatio) {
        mScreenRatio = screenRatio;
    }
}

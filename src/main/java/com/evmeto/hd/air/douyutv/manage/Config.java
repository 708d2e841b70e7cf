/*
 * Holds the app's player and danmaku settings in one shared instance, read from and written to the
 * private SharedPreferences file "Config". getInstance builds the instance on the first call by
 * running loadPreferences, which fills every setting field from its key or from a default, and
 * then keeps the passed Context, which save needs to write back. The setters only change memory;
 * nothing reaches storage until save runs, and save writes all sixteen keys in one synchronous
 * commit. The nested classes hold the int and float codes, some of which loadPreferences uses as
 * defaults.
 */
package com.evmeto.hd.air.douyutv.manage;

import android.content.Context;
import android.content.SharedPreferences;

//配置信息管理

public class Config {


    public static class VideoLine {
        public static final int LINE_0 = 0;
        public static final int LINE_1 = 1;
    }

    public static class VideoResolutionState {
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
    }


    public static class VideoAspectRatio {
        public static int RATIO_0 = 0;
        public static int RATIO_1 = 1;
        public static int RATIO_2 = 2;
        public static int RATIO_3 = 3;
    }


    public static class DanmakuDensity {
        public static final int DENSITY_0 = 0;
        public static final int DENSITY_1 = 1;//默认
        public static final int DENSITY_2 = 2;
        public static final int DENSITY_3 = 3;
    }

    public static class DanmakuTransparency {
        public static final float DEFAULT_TRANSPARENCY = 0.15f;
    }


    public static class DanmakuBorderStyle {
        public static final int STYLE_0 = 0;
        public static final int STYLE_1 = 1;
        public static final int STYLE_2 = 2;
        public static final int STYLE_3 = 3;
    }

    public static class DanmakuSize {
        public static final int SIZE_SMALL = 12;
        public static final int SIZE_MEDIUM = 22;
        public static final int SIZE_LARGE = 32;
        public static final int SIZE_XLARGE = 40;
    }

    public static class DanmakuPosition {
        public static final int SIZE_8 = 8;
        public static final int SIZE_9 = 9;
        public static final int SIZE_10 = 10;
    }


    protected float screenLight;//背光
    protected float volume;//音量
    protected float danmakuTransparency = 1.0f;//弹幕透明度
    protected int danmakuDensity;//弹幕密度
    protected int danmakuBorderStyle;//弹幕边框样式
    protected int danmakuSize;//弹幕大小
    private int danmakuPosition;//弹幕位置
    /**
     * Starts at 1, the same value loadPreferences falls back to when no VideoAspectRatio key is
     * stored.
     */
    protected int videoAspectRatio = 1;//视频宽高比
    protected boolean hardDecoder;//硬解码
    protected boolean highQuality;//高画质
    private int videoResolutionState;//分辨率状态
    private int videoLine;//视频线路
    private boolean gestureEnabled;//手势控制 false表示关闭  true打开
    protected boolean netWork = false;//数据网络
    private boolean autoListLoading = false;//列表自动加载
    private boolean categoryShowAll;//分类导航显示全部

    protected Context context;

    /**
     * Set only inside getInstance, once, and then handed to every later caller.
     */
    protected static Config instance;

    public int getVideoLine() {
        return videoLine;
    }

    public void setVideoLine(int videoLine) {
        this.videoLine = videoLine;
    }

    public int getVideoResolutionState() {
        return videoResolutionState;
    }

    public void setVideoResolutionState(int videoResolutionState) {
        this.videoResolutionState = videoResolutionState;
    }

    public boolean getCategoryShowAll() {
        return categoryShowAll;
    }

    public void setCategoryShowAll(boolean categoryShowAll) {
        this.categoryShowAll = categoryShowAll;
    }

    /**
     * Only the first call loads values and stores its Context; later calls return the same
     * instance and ignore their argument. The Context is assigned after loadPreferences returns
     * because loading reads through the parameter, not the field.
     */
    public static Config getInstance(Context context) {
        if (instance == null) {
            instance = (new Config()).loadPreferences(context);
            instance.context = context;
        }

        return instance;
    }

    public boolean getHighQuality() {
        return highQuality;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public int getVideoAspectRatio() {
        return videoAspectRatio;
    }

    public void setVideoAspectRatio(int videoAspectRatio) {
        this.videoAspectRatio = videoAspectRatio;
    }

    public void setAutoListLoading(boolean autoListLoading) {
        this.autoListLoading = autoListLoading;
    }

    public boolean getAutoListLoading() {
        return autoListLoading;
    }

    public float getDanmakuTransparency() {
        return danmakuTransparency;
    }

    public void setDanmakuTransparency(float danmakuTransparency) {
        this.danmakuTransparency = danmakuTransparency;
    }

    public float getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(float screenLight) {
        this.screenLight = screenLight;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getDanmakuBorderStyle() {
        return danmakuBorderStyle;
    }

    public void setDanmakuBorderStyle(int danmakuBorderStyle) {
        this.danmakuBorderStyle = danmakuBorderStyle;
    }

    public int getDanmakuDensity() {
        return danmakuDensity;
    }

    public void setDanmakuDensity(int danmakuDensity) {
        this.danmakuDensity = danmakuDensity;
    }

    public int getDanmakuSize() {
        return danmakuSize;
    }

    public void setDanmakuSize(int danmakuSize) {
        this.danmakuSize = danmakuSize;
    }

    public boolean getHardDecoder() {
        return hardDecoder;
    }

    public void setHardDecoder(boolean hardDecoder) {
        this.hardDecoder = hardDecoder;
    }

    public boolean getNetWork() {
        return netWork;
    }

    public int getDanmakuPosition() {
        return danmakuPosition;
    }

    public void setDanmakuPosition(int danmakuPosition) {
        this.danmakuPosition = danmakuPosition;
    }

    public boolean getGestureEnabled() {
        return gestureEnabled;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setNetWork(boolean netWork) {
        this.netWork = netWork;
    }

    /**
     * Writes each setting under the key loadPreferences reads. A key renamed here but not there
     * makes that value fall back to its default on the next start. commit blocks the calling
     * thread until the write ends. It uses the context field, which only getInstance sets, so it
     * needs an instance obtained there.
     */
    public void save() {
        context.getSharedPreferences("Config", 0)
                .edit()
                .putFloat("ScreenLight", getScreenLight())
                .putFloat("Volume", getVolume())
                .putFloat("DanmakuTransparency", getDanmakuTransparency())
                .putInt("DanmakuDensity", getDanmakuDensity())
                .putInt("DanmakuBorderStyle", getDanmakuBorderStyle())
                .putInt("DanmakuSize", getDanmakuSize())
                .putInt("DanmakuPosition", getDanmakuPosition())
                .putInt("VideoAspectRatio", getVideoAspectRatio())
                .putBoolean("IsHardDecoder", getHardDecoder())
                .putBoolean("IsHighQuality", getHighQuality())
                .putBoolean("IsNetWork", getNetWork())
                .putBoolean("GestureEnabled", getGestureEnabled())
                .putBoolean("AutoListLoading", getAutoListLoading())
                .putBoolean("category_show_all", getCategoryShowAll())
                .putInt("video_resolution_state", getVideoResolutionState())
                .putInt("video_line", getVideoLine())
                .commit();
    }

    /**
     * Fills each setting from the file or its default and returns this, so getInstance can create
     * and load in one expression. Defaults on a fresh install: light and volume 0.5, density
     * DENSITY_1, transparency 1, border STYLE_0, size SIZE_MEDIUM (22), aspect ratio 1, position
     * 8, high quality, gestures and auto list loading on, hard decoding, mobile data and show-all
     * off, resolution STATE_0 and line LINE_0.
     */
    protected Config loadPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", 0);
        setScreenLight(sharedPreferences.getFloat("ScreenLight", 0.5f));
        setVolume(sharedPreferences.getFloat("Volume", 0.5f));
        setDanmakuDensity(sharedPreferences.getInt("DanmakuDensity", DanmakuDensity.DENSITY_1));
        setDanmakuTransparency(sharedPreferences.getFloat("DanmakuTransparency", 1f));
        setDanmakuBorderStyle(sharedPreferences.getInt("DanmakuBorderStyle", DanmakuBorderStyle.STYLE_0));
        setDanmakuSize(sharedPreferences.getInt("DanmakuSize", DanmakuSize.SIZE_MEDIUM));
        setVideoAspectRatio(sharedPreferences.getInt("VideoAspectRatio", 1));
        setHardDecoder(sharedPreferences.getBoolean("IsHardDecoder", false));
        setHighQuality(sharedPreferences.getBoolean("IsHighQuality", true));
        setNetWork(sharedPreferences.getBoolean("IsNetWork", false));
        setDanmakuPosition(sharedPreferences.getInt("DanmakuPosition", DanmakuPosition.SIZE_8));
        setGestureEnabled(sharedPreferences.getBoolean("GestureEnabled", true));
        setAutoListLoading(sharedPreferences.getBoolean("AutoListLoading", true));
        setCategoryShowAll(sharedPreferences.getBoolean("category_show_all", false));
        setVideoResolutionState(sharedPreferences.getInt("video_resolution_state", VideoResolutionState.STATE_0));
        setVideoLine(sharedPreferences.getInt("video_line", VideoLine.LINE_0));
        return this;
    }
}

package tv.douyu.model.enumeration;

/**
 * The index is the declaration order, the order the setting bar shows: 0 16:9, 1 4:3, 2 auto,
 * 3 full screen. Settings store the constant names.
 */
public enum ScreenRatio {
    Ratio_16_9,
    Ratio_4_3,
    Ratio_Auto,
    Ratio_FullScreen;

    public static ScreenRatio get(int index) {
        return values()[index];
    }

    public static int indexOf(ScreenRatio ratio) {
        return ratio.ordinal();
    }
}

package tv.douyu.model.enumeration;

/**
 * Overlay text size; the value is in dp.
 */
public enum DanmakuSize {
    Normal(22);

    private final int mValue;

    DanmakuSize(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}

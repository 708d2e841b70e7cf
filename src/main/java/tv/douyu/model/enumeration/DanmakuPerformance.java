package tv.douyu.model.enumeration;

/**
 * Overlay frame rate; the value is in frames per second. Settings store the constant names.
 */
public enum DanmakuPerformance {
    Middle(25);

    private final int mValue;

    DanmakuPerformance(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}

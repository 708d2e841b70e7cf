/*
 * Declares three fixed location constants: Top, FullScreen and Bottom.
 */
package tv.douyu.model.enumeration;

public enum DanmakuLocation {
    Top,
    FullScreen,
    Bottom
}

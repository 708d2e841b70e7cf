/*
 * Stand-in for the Umeng share SDK, which is not served. There are no platform apps to hand the
 * keys to, so the setters drop them.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}

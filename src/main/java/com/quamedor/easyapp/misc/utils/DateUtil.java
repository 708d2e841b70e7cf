package com.quamedor.easyapp.misc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * A seconds count in its non-zero units, largest first, e.g. 3660 gives "1小时1分钟". An empty
     * label takes the default 天, 小时, 分钟 or 秒.
     */
    public static String parseSeconds(long seconds, String day, String hour, String minute, String second) {
        long[] values = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        String[] labels = {day, hour, minute, second};
        String[] defaults = {"天", "小时", "分钟", "秒"};
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < values.length; i++) {
            if (values[i] > 0 || i == values.length - 1 && result.length() == 0) {
                result.append(values[i]).append(StringUtil.isEmpty(labels[i]) ? defaults[i] : labels[i]);
            }
        }

        return result.toString();
    }

    /**
     * How long ago a wall-clock time was: 刚刚 under a minute, then minutes, hours or days ago
     * up to a week, else its date (yyyy-MM-dd).
     */
    public static String recentTime(long millis) {
        long minutes = (System.currentTimeMillis() - millis) / 60000;

        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 7) {
            return minutes / (60 * 24) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}

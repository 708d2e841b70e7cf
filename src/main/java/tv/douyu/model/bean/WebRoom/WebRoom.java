/*
 * Holds message fields as a String map with integer lookup.
 */
package tv.douyu.model.bean.WebRoom;

import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * 包含键值对的房间信息对象的父类
 */
public class WebRoom extends HashMap<String, String>
{
    /**
     * 强制取整数
     * <p>
     * 如果字符串不能转化为整数，则返回0
     *
     * @param flag 键值
     * @return 整数
     */
    public int getInt(@NonNull String flag)
    {
        int value = 0;
        try
        {
            // A missing key gives null, which parseInt rejects just as it rejects "12a" or
            // "2147483648", so all of these return 0; "-7" returns -7.
            value = Integer.parseInt(get(flag));
        } catch (NumberFormatException e)
        {
            //无法转换时保持默认值0
        }

        return value;
    }
}

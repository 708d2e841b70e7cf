package tv.douyu.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.WebRoom.WebRoom;

public class WebRoomParser {
    /**
     * Returns null for null or empty input. Entries are separated by "/" and hold key "@=" value.
     */
    public static WebRoom parse (String data) {
        WebRoom map;

        if (TextUtils.isEmpty(data)) {
            map = null;
        } else {
            map = new WebRoom();
            String[] slashes = data.split("/");
            String slash;

            for (int i = 0; i < slashes.length; i++) {
                slash = slashes[i];
                // Segments without "@=" are skipped. A segment with more than one "@=" keeps its
                // key, but its value becomes "".
                if (slash.contains("@=")) {
                    String[] attributes = slash.split("@=");
                    map.put(unescape(attributes[0]), attributes.length == 2 ? unescape(attributes[1]) : "");
                }
            }
        }
        return map;
    }

    public static List<WebRoom> parseList (WebRoom source, String type) {
        String listValue = source.get(type);
        // List items are separated by "//". Each item is unescaped once more before parsing, which
        // resolves its own escaped "/" and "@".
        String[] blocks = listValue.split("//");
        ArrayList<WebRoom> output = null;

        if (blocks.length > 0) {
            WebRoom child;
            String block;

            output = new ArrayList<>(blocks.length);
            for (int i = 0; i < blocks.length; i++) {
                block = blocks[i];
                // The "type" prefix gives every child the list's type as an entry.
                child = parse("type@=" + type + "/" + unescape(block));
                output.add(child);
            }
        }

        return output;
    }

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 51:
                return "错误：未知原因";
            case 52:
                return "错误：服务器关闭";
            case 53:
                return "错误：服务器繁忙";
            case 54:
                return "错误：服务器维护中";
            case 55:
                return "错误：服务器满员";
            case 56:
                return "错误：IP被封禁";
            case 57:
                return "错误：账号被封禁";
            case 58:
                return "错误：用户名密码无效";
            case 59:
                return "错误：账号已在别处登录";
            case 202:
                return "错误：用户名无效";
            case 203:
                return "错误：密码无效";
            case 204:
                return "错误：房间号无效";
            case 205:
                return "错误：房间密码无效";
            case 206:
                return "错误：操作无效";
            case 207:
                return "错误：参数无效";
            case 208:
                return "错误：目标用户未找到";
            case 209:
                return "错误：已超过允许签到次数";
            case 210:
                return "错误：已在此房间签到";
            case 218:
                return "错误：需要绑定手机";
            case 283:
                return "错误：鱼丸不足";
            case 284:
                return "错误：服务器内部异常";
            case 285:
                return "错误：操作超时";
            case 288:
                return "错误：已被管理员限制发言";
            case 289:
                return "错误：聊天内容重复";
            case 290:
                return "错误：聊天过于频繁";
            case 365:
                return "错误：聊天内容包含敏感词";
        }

        // Codes not listed map to an empty string.
        return "";
    }

    private static String unescape (String word) {
        return word.replace("@S", "/").replace("@A", "@");
    }
}

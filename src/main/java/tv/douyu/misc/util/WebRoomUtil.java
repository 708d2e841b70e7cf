/*
 * Converts between WebRoom objects and a slash-separated text format, and moves that text over a
 * socket inside a binary frame. serializeRoom writes "type@=T/" followed by "key@=value/" for each
 * body entry, escaping "@" and "/" inside keys and values; parseRoom splits on "/" and "@=" and
 * reverses the escape. A frame holds two little-endian length fields, a fixed short, two zero
 * bytes, the UTF-8 text and a trailing zero byte. writeRoom chains serializeRoom and encodePacket,
 * and readRoom reads one frame and hands its text to parseRoom. Values that themselves hold a room
 * or a list of rooms are decoded by parseNestedRoom and parseRoomList.
 */
package tv.douyu.misc.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quamedor.easyapp.utils.IOUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.model.bean.WebRoom.WebRoom;

public class WebRoomUtil {
    /**
     * Shared static flag set through setDebug and checked on both the send path and the receive
     * path.
     */
    public static boolean debug = false;

    public static byte[] encodePacket(String packet) {
        byte[] data;

        if (packet != null) {
            try {
                data = packet.getBytes("UTF-8");
                // The 13 extra bytes are 4 for each of the two length fields, 2 for the short, 2
                // zero bytes and 1 trailing zero byte.
                ByteBuffer buffer = ByteBuffer.allocate(data.length + 13);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // The length counts every byte after this first field. For "type@=x/" (8 bytes),
                // both fields hold 17 and the array is 21 bytes long.
                buffer.putInt(data.length + 9);
                buffer.putInt(data.length + 9);
                buffer.putShort((short) 689);
                buffer.put(new byte[2]);
                buffer.put(data);
                buffer.put(new byte[1]);
                return buffer.array();
            } catch (UnsupportedEncodingException e) {
            }
        }
        // Reached for a null packet; UTF-8 is always supported, so the catch is not expected to
        // run.
        return null;
    }

    /**
     * 解析嵌套在WebRoom某个属性中的WebRoom
     */
    public static WebRoom parseNestedRoom(WebRoom room, String key) {
        // parseRoom has already unescaped this value once, so its own "/" and "@=" separators are
        // visible here; each key and value is then unescaped a second time.
        String packet = room.getString(key);
        WebRoom nestingRoom = null;

        if (!TextUtils.isEmpty(packet)) {
            nestingRoom = new WebRoom(key);
            String[] items = packet.split("/");
            String[] pair;
            String key_, value_;

            for (int i = 0; i < items.length; i++) {
                // Segments without "@=" are skipped, such as the empty tail after a trailing
                // slash.
                if (items[i].contains("@=")) {
                    pair = items[i].split("@=");
                    key_ = unescapeValue(pair[0]);
                    // split drops trailing empty strings, so "k@=" yields one part and the value
                    // becomes "". An escaped value cannot contain "@=" because every "@" in it
                    // became "@A".
                    value_ = pair.length == 2 ? unescapeValue(pair[1]) : "";
                    nestingRoom.addItem(key_, value_);
                }
            }
        }
        return nestingRoom;
    }

    /**
     * 解析单个房间/消息
     */
    public static WebRoom parseRoom(String packet) {
        WebRoom room = null;
        String[] items, pair;
        String type, key, value;

        if (!TextUtils.isEmpty(packet)) {
            items = packet.split("/");
            if (items.length > 0) {
                // The value of the first segment becomes the type, whatever its key is. If that
                // segment has no value, null is returned.
                pair = items[0].split("@=");
                if (pair.length > 1) {
                    type = pair[1];
                    room = new WebRoom(type);
                    for (int i = 1; i < items.length; i++) {
                        if (items[i].contains("@=")) {
                            pair = items[i].split("@=");
                            key = unescapeValue(pair[0]);
                            value = pair.length == 2 ? unescapeValue(pair[1]) : "";
                            room.addItem(key, value);
                        }
                    }
                }
            }
        }
        return room;
    }

    /**
     * 解析房间列表
     */
    public static List<WebRoom> parseRoomList(WebRoom room, String key) {
        String packet = room.getString(key);
        List<WebRoom> list = null;
        String[] items;

        // List entries are separated by "//". Each entry is unescaped once and prefixed with
        // "type@=" plus the key, so the stored entry "a@A=1@S" becomes "type@=list/a@=1/" for key
        // "list". This gives a room of type "list" with a = "1".
        items = packet.split("//");
        if (items.length > 0) {
            list = new ArrayList<>(items.length);
            for (int i = 0; i < items.length; i++) {
                WebRoom room_ = parseRoom("type@=" + key + "/" + unescapeValue(items[i]));
                // Whatever parseRoom returns is added as it is, so the list has one element for
                // each "//"-separated entry.
                list.add(room_);
            }
        }
        return list;
    }

    /**
     * 序列化WebRoom对象
     */
    public static String serializeRoom(WebRoom room) {
        StringBuilder serializedRoom = null;
        String key;
        Iterator<String> it;

        if (room != null) {
            serializedRoom = new StringBuilder();
            it = room.getBody().keySet().iterator();
            // The type is written without escaping, unlike keys and values.
            serializedRoom.append("type@=").append(room.getType()).append("/");
            // Entries follow the iteration order of the map returned by getBody.
            while (it.hasNext()) {
                key = it.next();
                serializedRoom.append(escapeValue(key)).append("@=").append(escapeValue(room.getString(key))).append("/");
            }
        }
        return serializedRoom == null ? null : serializedRoom.toString();
    }

    /**
     * 获取对应消息/错误码的说明
     */
    public static String getErrorMessage(int message) {
        String string;

        switch (message) {
            // Codes not listed below yield an empty string rather than null.
            default:
                string = "";
                break;
            case 51:
                string = "错误：未知原因";
                break;
            case 52:
                string = "错误：服务器关闭";
                break;
            case 53:
                string = "错误：服务器繁忙";
                break;
            case 54:
                string = "错误：服务器维护中";
                break;
            case 55:
                string = "错误：服务器满员";
                break;
            case 56:
                string = "错误：IP被封禁";
                break;
            case 57:
                string = "错误：账号被封禁";
                break;
            case 58:
                string = "错误：用户名密码无效";
                break;
            case 59:
                string = "错误：账号已在别处登录";
                break;
            case 202:
                string = "错误：用户名无效";
                break;
            case 203:
                string = "错误：密码无效";
                break;
            case 204:
                string = "错误：房间号无效";
                break;
            case 205:
                string = "错误：房间密码无效";
                break;
            case 206:
                string = "错误：操作无效";
                break;
            case 207:
                string = "错误：参数无效";
                break;
            case 208:
                string = "错误：目标用户未找到";
                break;
            case 209:
                string = "错误：已超过允许签到次数";
                break;
            case 210:
                string = "错误：已在此房间签到";
                break;
            case 218:
                string = "错误：需要绑定手机";
                break;
            case 283:
                string = "错误：鱼丸不足";
                break;
            case 284:
                string = "错误：服务器内部异常";
                break;
            case 285:
                string = "错误：操作超时";
                break;
            case 288:
                string = "错误：已被管理员限制发言";
                break;
            case 289:
                string = "错误：聊天内容重复";
                break;
            case 290:
                string = "错误：聊天过于频繁";
                break;
            case 365:
                string = "错误：聊天内容包含敏感词";
                break;
        }
        return string;
    }

    private static String escapeValue(String value) {
        // "@" is replaced before "/", so the "@" inside each inserted "@S" is not escaped again;
        // for example, "a/b@c" becomes "a@Sb@Ac".
        return value.replace("@", "@A").replace("/", "@S");
    }

    /**
     * 从socket读取一条消息并解析为WebRoom
     */
    public static WebRoom readRoom(@NonNull Socket socket, String tag) throws IOException {
        int dataLength;
        byte[] bytes;
        String packet = null;

        bytes = IOUtil.read(socket, 4, tag);
        if (bytes != null) {
            // The first 4 bytes are a little-endian length L that counts all the frame bytes after
            // them.
            dataLength = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
            // Below 10, the read length L - 10 further down would be negative.
            if (dataLength < 10) {
                throw new IOException("Invalid packet length: " + dataLength);
            }
            // Skips the second length field, the 2-byte short and two more bytes.
            IOUtil.skip(socket, 8, tag);
            // The 8 skipped bytes, L - 10 read bytes and 2 skipped bytes add up to exactly L, so
            // the next call starts at the next frame; the last 2 bytes of the frame never reach
            // the text.
            bytes = IOUtil.read(socket, dataLength - 10, tag);
            IOUtil.skip(socket, 2, tag);
            // Decoded with the platform default charset, while encodePacket writes UTF-8.
            packet = new String(bytes);
            if (debug) {
            }
        }
        // If the first read gave null, packet stays null and parseRoom returns null.
        return parseRoom(packet);
    }

    public static void setDebug(boolean debug_) {
        debug = debug_;
    }

    private static String unescapeValue(String value) {
        // This reverses escapeValue: "@S" is restored before "@A", so an escaped "@AS" (an
        // original "@S") comes back as "@S", not "/".
        return value.replace("@S", "/").replace("@A", "@");
    }

    /**
     * 序列化WebRoom并通过socket发送
     */
    public static void writeRoom(WebRoom room, Socket socket, String tag) throws IOException {
        String packet = serializeRoom(room);
        byte[] bytes;

        // Nothing is sent for a null room, because serializeRoom then returns null.
        if (!TextUtils.isEmpty(packet)) {
            bytes = encodePacket(packet);
            if (bytes != null) {
                if (debug) {
                }
                IOUtil.write(socket, bytes);
            }
        }
    }
}

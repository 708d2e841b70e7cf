package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.R;
import com.evmeto.lib.xdanmuku.x.JniDanmu;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stubs.StubServers;
import stubs.api.ApiServer;


/**
 * The room's chat through its client (AbstractDanmakuClient, DanmuClient, JniDanmu) and
 * the stand-in chat server: reading what others do, sending (text, emoji, hot words), the
 * verification of a muted account, and a lost or refusing server.
 */
public class RoomChatJobTest extends RoomTestCase {
    /**
     * Another user in the room, on a second device: a JniDanmu logged in at the chat server the
     * web API's room info names.
     */
    private static JniDanmu otherUser(String name, String roomId) throws IOException {
        JniDanmu danmu = new JniDanmu(null);
        try (InputStream in = new URL(System.getProperty("douyutv.api.base") + "live/room/info/" + roomId).openStream()) {
            JSONObject server = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getJSONObject("servers").getJSONArray("dylist").getJSONObject(0);
            danmu.setParaments(1, 0, 1, "second-device", name, "", roomId, "", "", "", "0", "");
            danmu.start(server.getString("ip"), server.getIntValue("port"), 0);
        }
        return danmu;
    }

    private static void send(RoomActivity room, String text) {
        EditText input = room.findViewById(R.id.room_chat_input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle(100);
    }

    @Test
    public void othersEnterChatAndGive() throws IOException {
        RoomActivity room = openConnected("1002");
        TextView online = room.findViewById(R.id.room_online);
        JniDanmu bob = otherUser("bob", "1002");
        waitChat(room, "欢迎Bob来到本直播间");
        waitUntil("2 online", () -> online.getText().toString().equals("2"));
        bob.sendMsg("晚上好", 0, 0, 0);
        waitChat(room, "Bob：晚上好");
        bob.sendYuWan("100");
        waitChat(room, "Bob赠送给主播100鱼丸");
        assertEquals("100", text(room, R.id.room_weight));
        bob.gift(51);
        waitChat(room, "Bob赠送给主播鲜花");
        bob.stop();
        waitUntil("1 online", () -> online.getText().toString().equals("1"));
    }

    /**
     * Natively drawn: the full-screen overlay measures its lines with real font metrics.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendTextEmojiAndHotWords() {
        RoomActivity room = openAs("alice", "alice123", "1002");
        EditText input = room.findViewById(R.id.room_chat_input);
        send(room, "");
        assertEquals("弹幕不能为空！", toast(room));
        send(room, "主播晚上好");
        waitChat(room, "Alice：主播晚上好");
        assertEquals("", input.getText().toString());
        // The server's limit (30) is the client's.
        send(room, "这句话一共有三十一个字，这句话一共有三十一个字，这句话一共有三");
        assertEquals("发言过长，请缩减文字或表情，最大限值为30个字", toast(room));

        // Emoji: a cell inserts its code at the cursor until the limit, "send" sends.
        input.setText("");
        click(room, R.id.room_chat_emoji);
        RecyclerView emoji = (RecyclerView) room.getSupportFragmentManager().findFragmentByTag("emojiFragment:0").getView();
        // 57 names at 18 a page: the last page holds the last emoji.
        ViewPager pages = room.findViewById(R.id.room_emoji_pager).findViewById(R.id.pager_view);
        assertEquals(4, pages.getAdapter().getCount());
        tapItem(emoji, 1);
        tapItem(emoji, 1);
        assertEquals("[emot:dy001][emot:dy001]", input.getText().toString());
        tapItem(emoji, 1);
        assertEquals("表情数量过多！", toast(room));
        tapItem(emoji, emoji.getAdapter().getItemCount() - 1);
        waitChat(room, "Alice：\uFFFC\uFFFC");
        assertFalse(room.findViewById(R.id.room_emoji_pager).isShown());

        // A hot word of the room's category, from the full-screen bottom bar.
        tap(room);
        click(room, R.id.room_controller_bottom_bar_simple_fullscreen);
        tap(room);
        click(room, R.id.room_controller_bottom_bar_hotword);
        RecyclerView words = room.findViewById(R.id.room_controller_hotword_expand_recycler).findViewById(R.id.recycler_view);
        // The room's words come with its stream.
        waitUntil("the hot words", () -> words.findViewHolderForAdapterPosition(2) != null && !words.isAnimating());
        assertEquals("唱得好听", ((TextView) words.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        tapItem(words, 2);
        waitToast(room, "弹幕发送成功！");
        assertFalse(words.isShown());
        waitChat(room, "Alice：唱得好听");
    }

    @Test
    public void mutedAccountVerifiesByText() {
        RoomActivity room = openAs("mia", "mia12345", "1002");
        send(room, "你好");
        waitUntil("the mute dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog mute = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) mute.findViewById(android.R.id.message)).getText().toString().contains("13800000010"));
        mute.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast(room, "验证成功");
        waitChat(room, "弹幕服务器连接成功！");
    }

    @Test
    public void lostOrRefusingChatServerTakesTheErrorPaths() throws IOException {
        RoomActivity room = openConnected("1002");
        StubServers.stop();
        waitChat(room, "发送失败！错误：服务器关闭");

        // A chat server that refuses: two more tries, then the failure.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        ApiServer api = new ApiServer(InetAddress.getLoopbackAddress().getHostAddress(), closed);
        System.setProperty("douyutv.api.base", api.start());
        registerStream();
        RoomActivity other = open("1002");
        waitToast(other, "弹幕服务器连接失败！");
        assertEquals(3, Collections.frequency(chat(other), "连接弹幕服务器失败，正在重新连接 …"));
        api.stop();
    }
}

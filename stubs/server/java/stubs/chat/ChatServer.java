// Stand-in of the live chat (danmaku) server (stubs/, test sources only): not part of the app.
package stubs.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the live chat (danmaku) server, for tests and the start command: a TCP server on
 * 127.0.0.1 speaking the frames and "type@=x/key@=value/" records of
 * com.evmeto.lib.xdanmuku.x.JniDanmu. It knows the users and rooms of /stubs/data/seed.json and
 * keeps the connected users of each room. Requests and answers:
 * loginreq → loginres (error 204 for an unknown room); joingroup → loginres, initcl and
 * memberinfores, uenter to the others and keeplive to the room; keeplive → keeplive;
 * chatmsg → chatres, then chatmsg to the whole room (sender included); donatereq → rdr, then
 * donateres to the room; sendgift → dgb to the room; querytask → resog. Guests may not chat,
 * donate or give (code 202); an empty or over-long message gets 207, a muted user 5.
 * Other requests are ignored.
 */
public class ChatServer {
    /** Longest chat message in chars, sent as maxl and len. */
    private static final int MAX_LENGTH = 30;

    private final Map<String, JSONObject> mUsers = new HashMap<>();
    private final Map<String, JSONObject> mRooms = new HashMap<>();
    private final Map<String, List<Client>> mMembers = new HashMap<>();
    private final Map<String, Integer> mWeights = new HashMap<>();
    private final List<Client> mClients = new ArrayList<>();
    private JSONObject mSeed;
    private ServerSocket mServerSocket;
    private int mGuests;

    private static String escape(String value) {
        return value.replace("@", "@A").replace("/", "@S");
    }

    private static String unescape(String value) {
        return value.replace("@S", "/").replace("@A", "@");
    }

    /**
     * Serialises key/value pairs (values of any type) as "key@=value/" items.
     */
    private static String items(Object... pairs) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < pairs.length; i += 2) {
            builder.append(escape(pairs[i].toString())).append("@=")
                   .append(escape(String.valueOf(pairs[i + 1]))).append('/');
        }
        return builder.toString();
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> record = new HashMap<>();

        for (String item : text.split("/")) {
            int split = item.indexOf("@=");
            if (split >= 0) {
                record.put(unescape(item.substring(0, split)), unescape(item.substring(split + 2)));
            }
        }
        return record;
    }

    /**
     * Reads one frame: two int32 LE lengths, int16 type, two zero bytes, UTF-8 text, NUL.
     */
    private static String readPacket(DataInputStream in) throws IOException {
        int length = Integer.reverseBytes(in.readInt());

        if (length < 9) {
            throw new IOException("Invalid packet length: " + length);
        }
        byte[] data = new byte[length];
        in.readFully(data);
        int end = length;
        while (end > 8 && data[end - 1] == 0) {
            end--;
        }
        return new String(data, 8, end - 8, StandardCharsets.UTF_8);
    }

    /**
     * Reads the seed and listens on 127.0.0.1 on a free port, which it returns.
     */
    public int start() throws IOException {
        try (InputStream in = ChatServer.class.getResourceAsStream("/stubs/data/seed.json")) {
            mSeed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (JSONObject user : mSeed.getJSONArray("users").toJavaList(JSONObject.class)) {
            mUsers.put(user.getString("username"), user);
        }
        for (JSONObject room : mSeed.getJSONArray("rooms").toJavaList(JSONObject.class)) {
            mRooms.put(room.getString("room_id"), room);
        }
        mServerSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Client client = new Client(mServerSocket.accept());
                    synchronized (this) {
                        mClients.add(client);
                    }
                    client.start();
                }
            } catch (IOException e) {
                // Closed by stop().
            }
        }, "chat-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return mServerSocket.getLocalPort();
    }

    /**
     * Closes the listening socket and every connection.
     */
    public void stop() {
        try {
            mServerSocket.close();
        } catch (IOException e) {
            // Already closed.
        }
        synchronized (this) {
            for (Client client : mClients) {
                client.close();
            }
        }
    }

    private synchronized void handle(Client client, Map<String, String> request) {
        String rid = client.mRoomId;

        switch (request.get("type")) {
            case "loginreq":
                login(client, request);
                break;
            case "joingroup":
                join(client, request.get("rid"));
                break;
            case "keeplive":
                send(client, "keeplive", "uc", members(rid).size());
                break;
            case "chatmsg":
                String text = request.get("txt");
                int code = refused(client) ? 202 : client.mUser.getBooleanValue("muted") ? 5
                        : text.isEmpty() || text.length() > MAX_LENGTH ? 207 : 0;
                if (code != 0) {
                    send(client, "chatres", "res", code);
                } else {
                    send(client, "chatres", "res", 0, "cd", 0, "len", MAX_LENGTH);
                    broadcast(rid, "chatmsg", "nn", client.mNick, "txt", text, "col",
                            request.get("col"), "rg", client.mRg, "pg", client.mPg, "rid", rid);
                }
                break;
            case "donatereq":
                if (refused(client)) {
                    send(client, "rdr", "r", 202);
                } else {
                    int balls = Integer.parseInt(request.get("ms"));
                    int weight = mWeights.merge(rid, balls, Integer::sum);
                    send(client, "rdr", "r", 0, "sb", balls);
                    broadcast(rid, "donateres", "ms", balls, "dst_weight", weight, "sui",
                            items("id", client.mUser.getIntValue("uid"), "nick", client.mNick,
                                    "rg", client.mRg, "pg", client.mPg));
                }
                break;
            case "sendgift":
                if (refused(client)) {
                    send(client, "error", "code", 202);
                } else {
                    broadcast(rid, "dgb", "gfid", request.get("gfid"), "gfcnt", 1, "hits", 1,
                            "nn", client.mNick, "rg", client.mRg, "pg", client.mPg);
                }
                break;
            case "querytask":
                JSONObject box = mSeed.getJSONObject("box_reward");
                send(client, "resog", "t", box.getLongValue("lack_time"), "lv", box.getIntValue("gift_level"));
                break;
            default:
                break;
        }
    }

    /**
     * A known user gets the seed's nickname, uid and pg; an unknown name is its own nickname;
     * an empty name is a guest. The room's owner has room group 5.
     */
    private void login(Client client, Map<String, String> request) {
        JSONObject room = mRooms.get(request.get("rid"));
        String username = request.get("username");

        if (room == null) {
            send(client, "error", "code", 204);
            return;
        }
        client.mRoomId = room.getString("room_id");
        client.mIllegal = room.getIntValue("is_illegal");
        if (username.isEmpty()) {
            client.mUser = null;
            client.mNick = "guest" + ++mGuests;
            client.mRg = 0;
            client.mPg = 0;
        } else {
            client.mUser = mUsers.containsKey(username) ? mUsers.get(username) : new JSONObject();
            client.mNick = client.mUser.containsKey("nickname") ? client.mUser.getString("nickname") : username;
            client.mRg = client.mUser.containsKey("uid")
                    && client.mUser.getIntValue("uid") == room.getIntValue("owner_uid") ? 5 : 1;
            client.mPg = Math.max(1, client.mUser.getIntValue("pg"));
        }
        sendLoginres(client);
    }

    /**
     * Adds a logged-in client to its room; a group other than the login's room gets error 204.
     */
    private void join(Client client, String rid) {
        if (client.mRoomId == null || !client.mRoomId.equals(rid)) {
            send(client, "error", "code", 204);
            return;
        }
        int fans = 0;
        for (JSONObject user : mUsers.values()) {
            JSONArray follow = user.getJSONArray("follow");
            if (follow != null && follow.contains(rid)) {
                fans++;
            }
        }
        broadcast(rid, "uenter", "nn", client.mNick, "rg", client.mRg, "pg", client.mPg);
        members(rid).add(client);
        client.mJoined = true;
        sendLoginres(client);
        send(client, "initcl", "cd", 0, "maxl", MAX_LENGTH);
        send(client, "memberinfores", "fans_count", fans, "weight", mWeights.getOrDefault(rid, 0));
        broadcast(rid, "keeplive", "uc", members(rid).size());
    }

    private synchronized void leave(Client client) {
        mClients.remove(client);
        if (client.mJoined) {
            members(client.mRoomId).remove(client);
            broadcast(client.mRoomId, "keeplive", "uc", members(client.mRoomId).size());
        }
    }

    private List<Client> members(String rid) {
        return mMembers.computeIfAbsent(rid, key -> new ArrayList<>());
    }

    private boolean refused(Client client) {
        return !client.mJoined || client.mUser == null;
    }

    private void sendLoginres(Client client) {
        send(client, "loginres", "pg", client.mPg, "roomgroup", client.mRg, "npv", 0, "is_illegal",
                client.mIllegal);
    }

    private void broadcast(String rid, String type, Object... pairs) {
        for (Client member : members(rid)) {
            send(member, type, pairs);
        }
    }

    /**
     * Frames the record; a failed write is left to the reader thread, which sees the socket close.
     */
    private void send(Client client, String type, Object... pairs) {
        byte[] data = ("type@=" + type + "/" + items(pairs)).getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 13).order(ByteOrder.LITTLE_ENDIAN);

        buffer.putInt(data.length + 9).putInt(data.length + 9).putShort((short) 689).putShort((short) 0);
        buffer.put(data).put((byte) 0);
        try {
            client.mSocket.getOutputStream().write(buffer.array());
        } catch (IOException e) {
            client.close();
        }
    }

    /**
     * One connection and the state of its user.
     */
    private class Client extends Thread {
        private final Socket mSocket;
        private JSONObject mUser;
        private String mRoomId;
        private String mNick;
        private int mRg;
        private int mPg;
        private int mIllegal;
        private boolean mJoined;

        Client(Socket socket) {
            super("chat-client");
            mSocket = socket;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
                while (true) {
                    handle(this, parse(readPacket(in)));
                }
            } catch (IOException e) {
                // Closed by the user or by stop().
            } finally {
                close();
                leave(this);
            }
        }

        void close() {
            try {
                mSocket.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
    }
}

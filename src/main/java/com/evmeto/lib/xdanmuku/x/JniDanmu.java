package com.evmeto.lib.xdanmuku.x;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Chat (danmaku) client. One session at a time talks to the chat server over TCP on a background
 * thread: it logs in with the parameters of the last setParaments, joins the room's group after
 * the first loginres and sends a keep-alive every 45 seconds. Each record is a frame of two
 * little-endian int32 lengths, an int16 type 689, two zero bytes, the UTF-8 text
 * "type@=x/key@=value/" ("@" escaped as "@A", "/" as "@S") and a NUL. Every received record is
 * handed as text to the listener on the session thread; a failed or dropped connection is handed
 * over as an error record with code 52.
 */
public class JniDanmu {
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int ERROR_CONNECTION = 52;
    private static final int HEART_INTERVAL = 45000;
    private static final short PACKET_TYPE = 689;

    private final Object mLock = new Object();
    private DanmuInfoListener mListener;
    private String[] mLogin = new String[0];
    private int mRoomId;
    private String mRid;
    private Session mSession;

    public JniDanmu(Context context) {
    }

    /**
     * Escapes "@" and "/" of a key or value; null is written as an empty value.
     */
    private static String escape(String value) {
        return value == null ? "" : value.replace("@", "@A").replace("/", "@S");
    }

    /**
     * Serialises a record: its type first, then the key/value pairs in the given order.
     */
    private static String record(String type, String... pairs) {
        StringBuilder builder = new StringBuilder("type@=").append(type).append('/');

        for (int i = 0; i < pairs.length; i += 2) {
            builder.append(escape(pairs[i])).append("@=").append(escape(pairs[i + 1])).append('/');
        }
        return builder.toString();
    }

    private static byte[] encodePacket(String record) {
        byte[] data = record.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 13).order(ByteOrder.LITTLE_ENDIAN);

        buffer.putInt(data.length + 9).putInt(data.length + 9).putShort(PACKET_TYPE).putShort((short) 0);
        buffer.put(data).put((byte) 0);
        return buffer.array();
    }

    /**
     * Reads one frame and returns its text without the trailing NUL.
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
     * Returns the URL-encoded query pairs appended to url (which ends in "?"). The body pairs are
     * sent as the request body and are not added; the ints are not used.
     */
    public String makeUrl(String url, String[] queryKeys, String[] queryValues, String[] bodyKeys,
            String[] bodyValues, int method, int id) {
        StringBuilder builder = new StringBuilder(url);

        try {
            for (int i = 0; i < queryKeys.length; i++) {
                builder.append(i == 0 ? "" : "&").append(URLEncoder.encode(queryKeys[i], "UTF-8"))
                       .append('=').append(URLEncoder.encode(queryValues[i], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * Asks for the room's rank list, answered with "ranklist".
     */
    public int queryRankList(String rid, int type) {
        return send(record("queryrl", "rid", rid, "rltype", String.valueOf(type)));
    }

    /**
     * Asks for the watch-task state of the user, answered with "resog".
     */
    public int queryTaskTime(String uid) {
        return send(record("querytask", "uid", uid));
    }

    /**
     * Ends the current session and logs in again like start.
     */
    public int relogin(String ip, int port, long delay) {
        return start(ip, port, delay);
    }

    public int sendYuWan(String count) {
        return send(record("donatereq", "ms", count));
    }

    public int sendMsg(String text, int color, int ifAnchor, long backColor) {
        return send(record("chatmsg", "txt", text, "col", String.valueOf(color), "ifanchor",
                String.valueOf(ifAnchor), "bgcol", String.valueOf(backColor)));
    }

    public int gift(int id) {
        return send(record("sendgift", "gfid", String.valueOf(id)));
    }

    /**
     * Sends the ten play-point values: uid, rid, lag count, video url, cdn, 0, device id, point
     * type, 1 and traffic.
     */
    public int sendPlayPoint(String[] point) {
        return send(record("playpoint", "uid", point[0], "rid", point[1], "stuck", point[2], "url",
                point[3], "cdn", point[4], "f5", point[5], "did", point[6], "ptype", point[7], "f8",
                point[8], "traffic", point[9]));
    }

    /**
     * Sets the listener of received records; null detaches it.
     */
    public void setOnInfoListener(DanmuInfoListener listener) {
        synchronized (mLock) {
            mListener = listener;
        }
    }

    /**
     * Keeps the login parameters for the next start or relogin.
     */
    public int setParaments(int key, int os, int version, String did, String username,
            String password, String rid, String tokenId, String bizType, String shortToken,
            String type, String level) {
        synchronized (mLock) {
            mLogin = new String[] {"key", String.valueOf(key), "os", String.valueOf(os), "ver",
                    String.valueOf(version), "did", did, "username", username, "password", password,
                    "rid", rid, "tokenid", tokenId, "biztype", bizType, "stk", shortToken, "ut", type,
                    "level", level};
            mRid = rid;
            try {
                mRoomId = Integer.parseInt(rid);
            } catch (NumberFormatException e) {
                mRoomId = 0;
            }
        }
        return 0;
    }

    /**
     * Ends any current session and starts a new one that connects to ip:port after delay ms.
     */
    public int start(String ip, int port, long delay) {
        synchronized (mLock) {
            stop();
            mSession = new Session(ip, port, delay, record("loginreq", mLogin));
            mSession.start();
        }
        return 0;
    }

    /**
     * Ends the current session; no record of it reaches the listener afterwards.
     */
    public int stop() {
        synchronized (mLock) {
            if (mSession != null) {
                mSession.close();
                mSession = null;
            }
        }
        return 0;
    }

    private int send(String record) {
        synchronized (mLock) {
            return send(mSession, record);
        }
    }

    /**
     * Writes a record if session is still the current one and connected; returns 0 when written.
     */
    private int send(Session session, String record) {
        synchronized (mLock) {
            if (session == null || session != mSession || session.mOut == null) {
                return -1;
            }
            try {
                session.mOut.write(encodePacket(record));
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }
    }

    private void deliver(Session session, String record) {
        synchronized (mLock) {
            if (session == mSession && mListener != null) {
                mListener.onMessage(mRoomId, record);
            }
        }
    }

    public interface DanmuInfoListener {
        void onMessage(int roomId, String message);
    }

    /**
     * One connection: connects, logs in, then reads records until the socket closes.
     */
    private class Session extends Thread {
        private final Socket mSocket = new Socket();
        private final Timer mHeartTimer = new Timer(true);
        private final String mIp;
        private final int mPort;
        private final long mDelay;
        private final String mLoginRecord;
        private final String mGroup = mRid;
        private OutputStream mOut;

        Session(String ip, int port, long delay, String login) {
            mIp = ip;
            mPort = port;
            mDelay = delay;
            mLoginRecord = login;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(mDelay);
                mSocket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT);
                DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
                synchronized (mLock) {
                    if (this != mSession) {
                        return;
                    }
                    mOut = mSocket.getOutputStream();
                    send(this, mLoginRecord);
                    mHeartTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            send(Session.this, record("keeplive", "tick",
                                    String.valueOf(System.currentTimeMillis() / 1000)));
                        }
                    }, HEART_INTERVAL, HEART_INTERVAL);
                }
                boolean joined = false;
                while (true) {
                    String text = readPacket(in);
                    deliver(this, text);
                    if (!joined && text.startsWith("type@=loginres/")) {
                        joined = true;
                        send(this, record("joingroup", "rid", mGroup));
                    }
                }
            } catch (IOException | InterruptedException e) {
                deliver(this, record("error", "code", String.valueOf(ERROR_CONNECTION)));
            } finally {
                close();
            }
        }

        void close() {
            interrupt();
            mHeartTimer.cancel();
            try {
                mSocket.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
    }
}

package stubs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;

import stubs.api.ApiServer;
import stubs.chat.ChatServer;

/**
 * Starts and stops the stand-in servers of stubs/ for tests and the start command (not part of the
 * app): the chat server, then the web API that hands out its address, and points the app at the
 * web API through the system property douyutv.api.base.
 */
public final class StubServers {
    private static ChatServer sChatServer;
    private static ApiServer sApiServer;

    private StubServers() {
    }

    /**
     * Starts both servers on free loopback ports (stopping any running ones first) and returns the
     * web API's base URL, which is also set as douyutv.api.base.
     */
    public static synchronized String start() {
        stop();
        try {
            sChatServer = new ChatServer();
            int chatPort = sChatServer.start();
            sApiServer = new ApiServer(InetAddress.getLoopbackAddress().getHostAddress(), chatPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String base = sApiServer.start();
        System.setProperty("douyutv.api.base", base);
        return base;
    }

    public static synchronized void stop() {
        if (sApiServer != null) {
            sApiServer.stop();
            sApiServer = null;
        }
        if (sChatServer != null) {
            sChatServer.stop();
            sChatServer = null;
        }
        System.clearProperty("douyutv.api.base");
    }
}

package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A chat server address from the room info.
 */
public class Server implements Serializable {
    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }
}

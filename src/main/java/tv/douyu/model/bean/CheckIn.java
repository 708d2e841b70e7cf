package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The check-in answer; online_time is in seconds.
 */
public class CheckIn implements Serializable {
    private long online_time;

    public long getOnline_time() {
        return online_time;
    }

    public void setOnline_time(long online_time) {
        this.online_time = online_time;
    }
}

package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A room of a list: the anchor's fields plus its audience and live status. Equality and hashCode
 * come from AnchorLike, so only room_id decides them. The home tiles tag a view with hashCode()
 * and open that value as the room id. show_status 1 means live.
 */
public class Room extends AnchorLike implements Serializable {
    private int online;
    private int show_status;

    public int getOnline() {
        return online;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }
}

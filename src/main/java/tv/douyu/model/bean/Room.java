package tv.douyu.model.bean;

import com.quamedor.easyapp.misc.utils.StringUtil;

import java.io.Serializable;

/**
 * Equality rests on hashCode alone, so only room_id decides it. The home tiles tag a view with
 * hashCode() and open that value as the room id. show_status 1 means live.
 */
public class Room implements Serializable {
    private String nickname;
    private int online;
    private String room_id;
    private String room_name;
    private String room_src;
    private int show_status;

    @Override
    public boolean equals(Object o) {
        return o instanceof Room && o.hashCode() == hashCode();
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline() {
        return online;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_src() {
        return room_src;
    }

    public int getShow_status() {
        return show_status;
    }

    @Override
    public int hashCode() {
        return StringUtil.hashCode(room_id);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_src(String room_src) {
        this.room_src = room_src;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }
}

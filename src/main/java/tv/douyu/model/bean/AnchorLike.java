/*
 * Holds the nickname, room id, room name and room source strings for one entry, filled and read
 * through setters and getters. Identity rests on room_id alone: hashCode passes it to
 * StringUtil.hashCode, and equals accepts any AnchorLike whose hash code matches.
 */
package tv.douyu.model.bean;

import com.quamedor.easyapp.misc.utils.StringUtil;

import java.io.Serializable;

public class AnchorLike implements Serializable {
    private String nickname;
    private String room_id;
    private String room_name;
    private String room_src;

    /**
     * Nickname, room name and source take no part, so two entries with the same room_id but
     * different names compare equal and a set keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AnchorLike && o.hashCode() == hashCode();
    }

    public String getNickname() {
        return nickname;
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

    @Override
    public int hashCode() {
        return StringUtil.hashCode(room_id);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
}

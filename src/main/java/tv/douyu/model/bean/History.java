/*
 * Extends Room with a last_watch timestamp; from builds a History by copying room id, name, source
 * and nickname from a Room and stamping the current time.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class History extends Room implements Serializable {
    private long last_watch;

    public static History from(Room room) {
        History history = new History();

        history.setRoom_id(room.getRoom_id());
        history.setRoom_name(room.getRoom_name());
        history.setRoom_src(room.getRoom_src());
        history.setNickname(room.getNickname());
        // Milliseconds since the epoch at the moment of conversion; only the four fields set above
        // are carried over from the Room.
        history.last_watch = System.currentTimeMillis();

        return history;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof History && o.hashCode() == hashCode();
    }

    public long getLast_watch() {
        return last_watch;
    }

    public void setLast_watch(long last_watch) {
        this.last_watch = last_watch;
    }
}

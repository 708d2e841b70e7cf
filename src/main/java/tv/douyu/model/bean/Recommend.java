package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A channel of the home feed with its recommended rooms.
 */
public class Recommend implements Serializable {
    private String cate_id;
    private List<Room> roomlist;
    private String title;

    public String getCate_id() {
        return cate_id;
    }

    public List<Room> getRoomlist() {
        return roomlist;
    }

    public String getTitle() {
        return title;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setRoomlist(List<Room> roomlist) {
        this.roomlist = roomlist;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

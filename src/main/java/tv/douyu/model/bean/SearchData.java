/*
 * Holds a search result as a count and a list of Room entries; the count is stored apart from the
 * list, and nothing here keeps it equal to the list's size.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchData implements Serializable {
    private int count;
    private List<Room> room;

    public int getCount() {
        return count;
    }

    public List<Room> getRoom() {
        return room;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRoom(List<Room> room) {
        this.room = room;
    }
}

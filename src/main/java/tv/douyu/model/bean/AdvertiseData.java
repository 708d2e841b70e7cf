package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The game center entries with the hashes of those already downloaded (down_list).
 */
public class AdvertiseData implements Serializable {
    private List<GameCenter> data;
    private List<Integer> down_list;

    public List<GameCenter> getData() {
        return data;
    }

    public List<Integer> getDown_list() {
        return down_list;
    }

    public void setData(List<GameCenter> data) {
        this.data = data;
    }

    public void setDown_list(List<Integer> down_list) {
        this.down_list = down_list;
    }
}

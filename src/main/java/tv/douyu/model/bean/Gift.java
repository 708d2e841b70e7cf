package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A gift a room accepts; chat gift messages name it by id.
 */
public class Gift implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

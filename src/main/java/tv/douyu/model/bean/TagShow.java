package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A tag of the cycle shows, given when the user is not new; the parser keeps its name escaped.
 */
public class TagShow implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

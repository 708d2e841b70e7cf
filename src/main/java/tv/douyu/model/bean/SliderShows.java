/*
 * An ArrayList of SliderShow whose hashCode is a constant taken once from the class name string,
 * so any two SliderShows lists compare equal whatever their contents, replacing the list's
 * element-by-element equality.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SliderShows extends ArrayList<SliderShow> implements Serializable {
    private static final int ID = "SliderShows".hashCode();

    @Override
    public boolean equals(Object o) {
        return o instanceof SliderShows && hashCode() == o.hashCode();
    }

    @Override
    public int hashCode() {
        return ID;
    }
}

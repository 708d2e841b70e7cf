/*
 * Holds a mixed list of show objects that is created on first add, and makes every instance equal
 * to every other through a hash code shared by the whole class.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CycleShows implements Serializable {
    private static final int ID = "CycleShows".hashCode();
    /**
     * Stays null until add or setList runs, so getList can return null.
     */
    private List<Object> list = null;

    public void add(Object show) {
        if (list == null) {
            list = new ArrayList<Object>();
        }
        list.add(show);
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CycleShows)) {
            return false;
        }

        // Both sides return ID, so this is true for any two CycleShows instances.
        return hashCode() == o.hashCode();
    }

    @Override
    public int hashCode() {
        return ID;
    }
}

/*
 * Wraps the dylist list of Server entries behind a single getter and setter.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class Servers implements Serializable {
    private List<Server> dylist;

    public List<Server> getDylist() {
        return dylist;
    }

    public void setDylist(List<Server> dylist) {
        this.dylist = dylist;
    }
}

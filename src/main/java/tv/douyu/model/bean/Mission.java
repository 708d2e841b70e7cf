package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A task as the task page's script hands it over; tid names the task.
 */
public class Mission implements Serializable {
    private int a;
    private int ps;
    private String text;
    private int tid;

    public int getA() {
        return a;
    }

    public int getPs() {
        return ps;
    }

    public String getText() {
        return text;
    }

    public int getTid() {
        return tid;
    }

    public void setA(int a) {
        this.a = a;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}

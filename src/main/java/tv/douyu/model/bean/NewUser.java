/*
 * Holds the avatar, screen name, union id and union type strings and an integer newuser value for
 * one account, each with a getter and setter. It defines no equals or hashCode, so instances
 * compare by reference.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class NewUser implements Serializable {
    private String avatar;
    /**
     * Stored as an int rather than a boolean, and no code here limits its range.
     */
    private int newuser;
    private String screen_name;
    private String union_id;
    private String union_type;

    public String getAvatar() {
        return avatar;
    }

    public int getNewuser() {
        return newuser;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getUnion_type() {
        return union_type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNewuser(int newuser) {
        this.newuser = newuser;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public void setUnion_type(String union_type) {
        this.union_type = union_type;
    }
}

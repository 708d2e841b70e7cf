/*
 * Holds one game category's id, names, icon, source and link strings plus an online room count.
 * Equality is keyed on cate_id only: hashCode hashes that id and equals compares hash codes, so
 * lists and sets treat two Game objects with the same cate_id as the same game whatever their
 * other fields hold.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Game implements Serializable {
    private String cate_id;
    private String game_icon;
    private String game_name;
    private String game_src;
    private String game_url;
    private int online_room;
    private String short_name;

    @Override
    public boolean equals(Object o) {
        return o instanceof Game && hashCode() == o.hashCode();
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_src() {
        return game_src;
    }

    public String getGame_url() {
        return game_url;
    }

    public int getOnline_room() {
        return online_room;
    }

    public String getShort_name() {
        return short_name;
    }

    /**
     * A null or empty cate_id yields 0, so every game lacking an id hashes, and therefore
     * compares, equal to every other such game; for example cate_id "" and cate_id null both give
     * 0.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(cate_id) ? 0 : cate_id.hashCode();
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_src(String game_src) {
        this.game_src = game_src;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setOnline_room(int online_room) {
        this.online_room = online_room;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}

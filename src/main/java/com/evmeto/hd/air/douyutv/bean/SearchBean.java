/*
 * Serializable search result item that fastjson fills through JSONField annotations, which map
 * snake_case keys onto String fields; each field stays null when its key is missing. Equality and
 * hashCode depend only on the room id. Results for one room therefore collapse into one entry in
 * sets and match each other in list lookups.
 */
package com.evmeto.hd.air.douyutv.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchBean implements Serializable {
    @JSONField(name = "game_name")
    private String gameName = null;

    @JSONField(name = "game_url")
    private String gameUrl = null;

    @JSONField(name = "url")
    private String url = null;

    @JSONField(name = "owner_uid")
    private String ownerUid = null;

    @JSONField(name = "specific_status")
    private String specificStatus = null;

    @JSONField(name = "specific_catalog")
    private String specificCatalog = null;

    @JSONField(name = "show_time")
    private String showTime = null;

    /**
     * Holds "room_id", the only field that equals and hashCode read.
     */
    @JSONField(name = "room_id")
    private String id = null;

    /**
     * The JSON "room_name" key lands here, so getName returns the room name.
     */
    @JSONField(name = "room_name")
    private String name = null;

    /**
     * The JSON "nickname" key lands in nick.
     */
    @JSONField(name = "nickname")
    private String nick = null;

    @JSONField(name = "online")
    private String online = null;

    /**
     * The JSON "room_src" key lands in src.
     */
    @JSONField(name = "room_src")
    private String src = null;

    @JSONField(name = "cate_id")
    private String cateId = null;

    /**
     * Holds "show_status"; its accessors keep the doubled-s spelling getShowSstatus and
     * setShowSstatus.
     */
    @JSONField(name = "show_status")
    private String showSstatus = null;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getSpecificStatus() {
        return specificStatus;
    }

    public void setSpecificStatus(String specificStatus) {
        this.specificStatus = specificStatus;
    }

    public String getSpecificCatalog() {
        return specificCatalog;
    }

    public void setSpecificCatalog(String specificCatalog) {
        this.specificCatalog = specificCatalog;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowSstatus() {
        return showSstatus;
    }

    public void setShowSstatus(String showSstatus) {
        this.showSstatus = showSstatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "LiveBean{" + "id='" + id + '\'' + ", src='" + src + '\'' + ", name='" + name + '\'' + ", nick='"
                + nick + '\'' + ", online='" + online + '\'' + ", fans='" + "}";
    }

    @Override
    public boolean equals(Object o) {
        // Equal for the same instance or another SearchBean with the same room id. Two beans with
        // room_id "7" are equal even if their online values differ. A LiveHistroyBean with room_id
        // "7" is not equal, because the instanceof check requires a SearchBean.
        boolean result = false;
        if (o != null) {
            if (o == this) {
                result = true;
            } else if (o instanceof SearchBean) {
                if (((SearchBean) o).getId().equals(this.getId())){
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hash of the id string, consistent with equals; a null id hashes to 0.
        return this.getId() == null ? 0 : this.getId().hashCode();
    }
}

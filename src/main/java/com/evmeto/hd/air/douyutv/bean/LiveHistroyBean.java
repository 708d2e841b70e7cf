/*
 * Serializable record of one live room entry, filled by fastjson from a JSON object whose
 * snake_case keys the JSONField annotations map onto fields. Each value is kept as a String, and a
 * key absent from the JSON leaves its field null. Two instances count as equal when their room ids
 * match, and hashCode uses the same id. Sets and list lookups therefore treat beans for one room
 * as a single entry.
 */
package com.evmeto.hd.air.douyutv.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LiveHistroyBean implements Serializable {

    @JSONField(name = "show_status")
    private String showStatus = null;

    @JSONField(name = "room_name")
    private String roomName = null;

    @JSONField(name = "cate_id")
    private String cateId = null;

    @JSONField(name = "room_src")
    private String roomSrc = null;

    /**
     * Holds "room_id"; equals and hashCode read only this field.
     */
    @JSONField(name = "room_id")
    private String id = null;

    @JSONField(name = "show_id")
    private String showId = null;

    @JSONField(name = "fans")
    private String fans = null;

    /**
     * Filled from the JSON key "lt".
     */
    @JSONField(name = "lt")
    private String lastTime = null;

    @JSONField(name = "game_name")
    private String gameName = null;

    @JSONField(name = "game_url")
    private String gameUrl = null;

    /**
     * Filled from the "nickname" key, while the field named nickName below holds "owner_uid".
     */
    @JSONField(name = "nickname")
    private String nincName = null;

    @JSONField(name = "url")
    private String url = null;

    @JSONField(name = "show_time")
    private String showTime = null;

    /**
     * Holds the "owner_uid" value despite its name; getNickName returns it, and getNincName
     * returns the "nickname" value instead.
     */
    @JSONField(name = "owner_uid")
    private String nickName = null;

    @JSONField(name = "specific_catalog")
    private String specificCatalog = null;

    @JSONField(name = "specific_status")
    private String specificStatus = null;

    @JSONField(name = "vod_quality")
    private String vodQuality = null;

    @JSONField(name = "online")
    private String online = null;

    @JSONField(name = "fake_user_num")
    private String fakeUserNum = null;

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    /**
     * Returns the "room_id" value that equality is based on.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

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

    /**
     * Returns the value of the JSON "nickname" key.
     */
    public String getNincName() {
        return nincName;
    }

    public void setNincName(String nincName) {
        this.nincName = nincName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * Returns the value of the JSON "owner_uid" key, not the nickname.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSpecificCatalog() {
        return specificCatalog;
    }

    public void setSpecificCatalog(String specificCatalog) {
        this.specificCatalog = specificCatalog;
    }

    public String getSpecificStatus() {
        return specificStatus;
    }

    public void setSpecificStatus(String specificStatus) {
        this.specificStatus = specificStatus;
    }

    public String getVodQuality() {
        return vodQuality;
    }

    public void setVodQuality(String vodQuality) {
        this.vodQuality = vodQuality;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getFakeUserNum() {
        return fakeUserNum;
    }

    public void setFakeUserNum(String fakeUserNum) {
        this.fakeUserNum = fakeUserNum;
    }

    @Override
    public String toString() {
        return "RecoBean{" + "id='" + "" + '\'' + ", src='" + "" + '\'' + ", name='" + "" + "'}";
    }

    @Override
    public boolean equals(Object o) {
        // Equal for the same instance, or for another LiveHistroyBean with the same room id;
        // status, name, online and the other fields are ignored. For example, two beans with
        // room_id "10" but different online values are equal and hash alike.
        boolean result = false;
        if (o != null) {
            if (o == this) {
                result = true;
            } else if (o instanceof LiveHistroyBean) {
                if (((LiveHistroyBean) o).getId().equals(this.getId())) {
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

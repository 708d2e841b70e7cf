/*
 * Receives a room's stream data from JSON through fastjson, with each @JSONField naming the key a
 * field is read from, such as cdnsWithName for the list of LineBean lines. Callers read the stream
 * address parts and line list through getters and ask hasBitRate whether rate switching is on.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RoomRtmpInfo implements Serializable {
    @JSONField(name = "cdnsWithName")
    private List<LineBean> lineBeans;
    @JSONField(name = "owner_uid")
    private String ownerUid;
    private String rate;
    @JSONField(name = "rateSwitch")
    private String rateSwitch;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "rtmp_live")
    private String rtmpLive;
    @JSONField(name = "rtmp_url")
    private String rtmpUrl;
    @JSONField(name = "rtmp_cdn")
    private String rtmp_cdn;

    public List<LineBean> getLineBeans() {
        return lineBeans;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public String getRate() {
        return rate;
    }

    public String getRateSwitch() {
        return rateSwitch;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRtmpLive() {
        return rtmpLive;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getRtmp_cdn() {
        return rtmp_cdn;
    }

    /**
     * True only for the exact string "1": a null, "0" or " 1" rateSwitch gives false, because
     * TextUtils.equals compares the full text and treats null as unequal to a non-null string.
     */
    public boolean hasBitRate() {
        return TextUtils.equals("1", rateSwitch);
    }

    public void setLineBeans(List<LineBean> lineBeans) {
        this.lineBeans = lineBeans;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRateSwitch(String rateSwitch) {
        this.rateSwitch = rateSwitch;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRtmpLive(String rtmpLive) {
        this.rtmpLive = rtmpLive;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public void setRtmp_cdn(String rtmp_cdn) {
        this.rtmp_cdn = rtmp_cdn;
    }

}

/*
 * Groups a time value with cptl, csign and allData strings; all four are given at construction and
 * each can be replaced by its setter.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class RtmpEncrypt implements Serializable {

    private long time;
    private String cptl;
    private String csign;
    private String allData;

    /**
     * There is no no-argument constructor, so any code creating an instance must supply all four
     * values at once.
     */
    public RtmpEncrypt(long time, String cptl, String csign, String allData) {
        this.time = time;
        this.cptl = cptl;
        this.csign = csign;
        this.allData = allData;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCptl() {
        return cptl;
    }

    public void setCptl(String cptl) {
        this.cptl = cptl;
    }

    public String getCsign() {
        return csign;
    }

    public void setCsign(String csign) {
        this.csign = csign;
    }

    public String getAllData() {
        return allData;
    }

    public void setAllData(String allData) {
        this.allData = allData;
    }
}

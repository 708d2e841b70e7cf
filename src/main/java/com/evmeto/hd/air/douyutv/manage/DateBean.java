/*
 * Serializable holder for one sign record: a date string, a month string and a long time, filled
 * by the three-argument constructor or the setters and read back by the getters.
 */
package com.evmeto.hd.air.douyutv.manage;

import java.io.Serializable;

public class DateBean implements Serializable{
    private String mSignDate;
    private String mSignMonth;
    /**
     * Each value is stored as given; the class does not parse the strings or check that the three
     * values agree.
     */
    private long mSignTime;

    public DateBean() {
    }

    public DateBean(String mSignDate, String mSignMonth, long mSignTime) {
        this.mSignDate = mSignDate;
        this.mSignMonth = mSignMonth;
        this.mSignTime = mSignTime;
    }

    public void setSignDate(String mSignDate) {
        this.mSignDate = mSignDate;
    }

    public void setSignMonth(String mSignMonth) {
        this.mSignMonth = mSignMonth;
    }

    public void setSignTime(long mSignTime) {
        this.mSignTime = mSignTime;
    }

    public String getSignDate() {
        return mSignDate;
    }

    public String getSignMonth() {
        return mSignMonth;
    }

    public long getSignTime() {
        return mSignTime;
    }

}

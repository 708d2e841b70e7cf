/*
 * Pairs a long token string with a ShortToken object, the nested type declared in WebRoom, each
 * read and replaced through a getter and setter.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

import tv.douyu.model.bean.WebRoom.ShortToken;

public class SSOToken implements Serializable {
    private String long_token;
    private ShortToken short_token;

    public String getLong_token() {
        return long_token;
    }

    public ShortToken getShort_token() {
        return short_token;
    }

    public void setLong_token(String long_token) {
        this.long_token = long_token;
    }

    public void setShort_token(ShortToken short_token) {
        this.short_token = short_token;
    }
}

/*
 * Holds seven token fields, six ints and the short_token string, behind plain getters and setters.
 * Unlike the message classes beside it, it has no WebRoom constructor, so values arrive only
 * through the setters and each field reads 0 or null until set.
 */
package tv.douyu.model.bean.WebRoom;

import java.io.Serializable;

public class ShortToken implements Serializable
{
    private int biz_type;
    private int client_type;
    private int create_time;
    /**
     * expire_in is kept apart from create_time; nothing here adds them or checks expiry.
     */
    private int expire_in;
    private int long_token_id;
    private String short_token;
    private int uid;

    public int getBiz_type()
    {
        return biz_type;
    }

    public int getClient_type()
    {
        return client_type;
    }

    public int getCreate_time()
    {
        return create_time;
    }

    public int getExpire_in()
    {
        return expire_in;
    }

    public int getLong_token_id()
    {
        return long_token_id;
    }

    public String getShort_token()
    {
        return short_token;
    }

    public int getUid()
    {
        return uid;
    }

    public void setBiz_type(int biz_type)
    {
        this.biz_type = biz_type;
    }

    public void setClient_type(int client_type)
    {
        this.client_type = client_type;
    }

    public void setCreate_time(int create_time)
    {
        this.create_time = create_time;
    }

    public void setExpire_in(int expire_in)
    {
        this.expire_in = expire_in;
    }

    public void setLong_token_id(int long_token_id)
    {
        this.long_token_id = long_token_id;
    }

    /**
     * Any value, null included, is stored unchecked.
     */
    public void setShort_token(String short_token)
    {
        this.short_token = short_token;
    }

    public void setUid(int uid)
    {
        this.uid = uid;
    }
}

/*
 * Holds a nickname and strength for one ranking entry, read from a WebRoom that may use either the
 * short or the long key for each. pic and rankRule are not read from the message and are filled
 * only through their setters.
 */
package tv.douyu.model.bean.WebRoom;

import java.io.Serializable;

import tv.douyu.model.bean.RankRule;

public class Rank implements Serializable
{
    private String pic;
    private String nn;//昵称
    private int str;
    private RankRule rankRule;

    public Rank(WebRoom webRoom)
    {
        // nn is tried before nickname, and if neither exists nn stays null; likewise str stays 0
        // when neither str nor strength exists.
        if (webRoom.containsKey(ServerMessage.NN))
            nn = webRoom.get(ServerMessage.NN);
        else if (webRoom.containsKey(ServerMessage.NICKNAME))
            nn = webRoom.get(ServerMessage.NICKNAME);
        if (webRoom.containsKey(ServerMessage.STR))
            str = webRoom.getInt(ServerMessage.STR);
        else if (webRoom.containsKey(ServerMessage.STRENGTH))
            str = webRoom.getInt(ServerMessage.STRENGTH);
    }

    public String getPic()
    {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    public String getNn()
    {
        return nn;
    }

    public void setNn(String nn)
    {
        this.nn = nn;
    }

    public int getStr()
    {
        return str;
    }

    public void setStr(int str)
    {
        this.str = str;
    }

    public RankRule getRankRule()
    {
        return rankRule;
    }

    public void setRankRule(RankRule rankRule)
    {
        this.rankRule = rankRule;
    }
}

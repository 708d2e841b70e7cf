/*
 * Turns a gift-donation WebRoom map into typed values: gift id, count and hits are read directly,
 * while rg, pg and nickname each try a preferred key, then a fallback, leaving 0 or null if
 * neither exists.
 */
package tv.douyu.model.bean.WebRoom;

import java.io.Serializable;

public class DonateGift implements Serializable
{
    private int gfid;
    private int gfcnt;
    private int hits;
    private int rg;
    private int pg;
    private String nickname;

    public DonateGift(WebRoom webRoom)
    {
        // getInt yields 0 for a missing or non-numeric value.
        gfid = webRoom.getInt(ServerMessage.GFID);
        gfcnt = webRoom.getInt(ServerMessage.GFCNT);
        hits = webRoom.getInt(ServerMessage.HITS);

        //依次尝试两个字段名获取值

        if (webRoom.containsKey(ServerMessage.SRG))
            rg = webRoom.getInt(ServerMessage.SRG);
        else if (webRoom.containsKey(ServerMessage.RG))
            rg = webRoom.getInt(ServerMessage.RG);
        // The choice rests on containsKey alone: with spg="x" and pg="3", pg becomes 0, because
        // the present spg wins and then fails to parse.
        if (webRoom.containsKey(ServerMessage.SPG))
            pg = webRoom.getInt(ServerMessage.SPG);
        else if (webRoom.containsKey(ServerMessage.PG))
            pg = webRoom.getInt(ServerMessage.PG);
        if (webRoom.containsKey(ServerMessage.SRC_NCNM))
            nickname = webRoom.get(ServerMessage.SRC_NCNM);
        else if (webRoom.containsKey(ServerMessage.NN))
            nickname = webRoom.get(ServerMessage.NN);
    }

    public int getRg()
    {
        return rg;
    }

    public int getPg()
    {
        return pg;
    }

    public int getHits()
    {
        return hits;
    }

    public int getGfid()
    {
        return gfid;
    }

    public int getGfcnt()
    {
        return gfcnt;
    }

    public String getNickname()
    {
        return nickname;
    }
}

/*
 * Reads nine fields of a nested sui map, the one BcBuyDeserve and DonateRes parse and pass in,
 * straight from their keys with no fallback. Integer fields become 0 and nick becomes null when a
 * key is missing.
 */
package tv.douyu.model.bean.WebRoom;

import java.io.Serializable;

/**
 * sui
 */
@Deprecated
public class Sui implements Serializable
{
    private int id;
    private String nick;
    private int rg;
    private int pg;
    private int strength;
    private int ver;
    private int m_deserve_lev;
    private int cq_cnt;
    private int best_dlev;

    public Sui(WebRoom webRoom)
    {
        id = webRoom.getInt("id");
        // The nickname key here is nick, and strength is read from the long strength key rather
        // than str, unlike Rank, which tries both.
        nick = webRoom.get(ServerMessage.NICK);
        rg = webRoom.getInt(ServerMessage.RG);
        pg = webRoom.getInt(ServerMessage.PG);
        strength = webRoom.getInt(ServerMessage.STRENGTH);
        ver = webRoom.getInt("ver");
        m_deserve_lev = webRoom.getInt("m_deserve_lev");
        cq_cnt = webRoom.getInt("cq_cnt");
        best_dlev = webRoom.getInt("best_dlev");
    }

    public int getBest_dlev()
    {
        return best_dlev;
    }

    public int getCq_cnt()
    {
        return cq_cnt;
    }

    public int getId()
    {
        return id;
    }

    public int getM_deserve_lev()
    {
        return m_deserve_lev;
    }

    public String getNick()
    {
        return nick;
    }

    public int getPg()
    {
        return pg;
    }

    public int getRg()
    {
        return rg;
    }

    public int getStrength()
    {
        return strength;
    }

    public int getVer()
    {
        return ver;
    }
}

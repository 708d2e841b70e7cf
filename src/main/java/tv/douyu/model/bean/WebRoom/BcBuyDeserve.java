/*
 * Holds one bc_buy_deserve message: cnt and lev are read as ints from a WebRoom, and its nested
 * sui string is parsed by WebRoomParser into a Sui.
 */
package tv.douyu.model.bean.WebRoom;

import java.io.Serializable;

import tv.douyu.request.WebRoomParser;

/**
 * bc_buy_deserve
 */
@Deprecated
public class BcBuyDeserve implements Serializable
{
    private int cnt = 0;
    private int rid;
    private int lev = 0;
    private int gid;
    /**
     * The constructor sets only cnt, lev and sui, so hits keeps this 1 and rid, gid, lhits and sid
     * stay 0.
     */
    private int hits = 1;
    private int lhits;
    private int sid;
    private Sui sui;

    public BcBuyDeserve(WebRoom webRoom)
    {
        cnt = webRoom.getInt("cnt");
        lev = webRoom.getInt("lev");
        sui = new Sui(WebRoomParser.parse(webRoom.get(ServerMessage.SUI)));
    }

    public int getCnt()
    {
        return cnt;
    }

    public int getGid()
    {
        return gid;
    }

    public int getHits()
    {
        return hits;
    }

    public int getLev()
    {
        return lev;
    }

    public int getLhits()
    {
        return lhits;
    }

    public int getRid()
    {
        return rid;
    }

    public int getSid()
    {
        return sid;
    }

    public Sui getSui()
    {
        return sui;
    }
}

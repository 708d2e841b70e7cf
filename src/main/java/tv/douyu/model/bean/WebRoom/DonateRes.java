/*
 * Holds one donateres message: ms and dst_weight are read as integers, defaulting to 0 when absent
 * or non-numeric, and the nested sui string is parsed by WebRoomParser into a Sui.
 */
package tv.douyu.model.bean.WebRoom;

import java.io.Serializable;

import tv.douyu.request.WebRoomParser;

/**
 * donateres
 */
@Deprecated
public class DonateRes implements Serializable
{
    private int ms;
    private int dst_weight;
    private Sui sui;

    public DonateRes(WebRoom webRoom)
    {
        ms = webRoom.getInt(ServerMessage.MS);
        dst_weight = webRoom.getInt(ServerMessage.DST_WEIGHT);
        sui = new Sui(WebRoomParser.parse(webRoom.get(ServerMessage.SUI)));
    }

    public int getDst_weight()
    {
        return dst_weight;
    }

    public int getMs()
    {
        return ms;
    }

    public Sui getSui()
    {
        return sui;
    }
}

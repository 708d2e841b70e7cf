package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A room as the room-info answer gives it: its category ids, gifts, owner and the chat servers.
 * isVertical 0 means a horizontal stream.
 */
public class FullRoom extends Room implements Serializable {
    private String cid1;
    private String cid2;
    private String game_name;
    private List<Gift> gift;
    private int isVertical;
    private String owner_avatar;
    private int owner_uid;
    private Servers servers;

    public String getCid1() {
        return cid1;
    }

    public String getCid2() {
        return cid2;
    }

    public String getGame_name() {
        return game_name;
    }

    public List<Gift> getGift() {
        return gift;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public String getOwner_avatar() {
        return owner_avatar;
    }

    public int getOwner_uid() {
        return owner_uid;
    }

    public Servers getServers() {
        return servers;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGift(List<Gift> gift) {
        this.gift = gift;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public void setOwner_avatar(String owner_avatar) {
        this.owner_avatar = owner_avatar;
    }

    public void setOwner_uid(int owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setServers(Servers servers) {
        this.servers = servers;
    }
}

package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A show of the cycle shows for a new user; the parser keeps its nickname escaped.
 */
public class NewbieShow implements Serializable {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

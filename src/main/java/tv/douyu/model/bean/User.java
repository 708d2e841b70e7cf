package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The logged-in account. It is stored as JSON text, so every field has a setter. email_status and
 * phone_status are 1 once bound.
 */
public class User implements Serializable {
    private Avatar avatar;
    private int balls;
    private String email;
    private int email_status;
    private int fins;
    private int follows;
    private String mobile_phone;
    private String nickname;
    private int phone_status;
    private String qq;
    private int uid;
    private String username;

    public Avatar getAvatar() {
        return avatar;
    }

    public int getBalls() {
        return balls;
    }

    public String getEmail() {
        return email;
    }

    public int getEmail_status() {
        return email_status;
    }

    public int getFins() {
        return fins;
    }

    public int getFollows() {
        return follows;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPhone_status() {
        return phone_status;
    }

    public String getQq() {
        return qq;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_status(int email_status) {
        this.email_status = email_status;
    }

    public void setFins(int fins) {
        this.fins = fins;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone_status(int phone_status) {
        this.phone_status = phone_status;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

package tv.douyu.model.bean;

/**
 * A chat message on the video overlay, with the position and speed the engine gives it. It does
 * not override equals, so two messages with the same text stay apart as bitmap keys.
 */
public class Danmaku {
    private int color;
    private String content;
    private float length;
    private int line;
    private int pg;
    private int roomGroup;
    private boolean selfSent;
    private String sender;
    private float speed;
    private long startTime;
    private float x;
    private float y;

    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public float getLength() {
        return length;
    }

    public int getLine() {
        return line;
    }

    public int getPg() {
        return pg;
    }

    public int getRoomGroup() {
        return roomGroup;
    }

    public String getSender() {
        return sender;
    }

    public float getSpeed() {
        return speed;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isSelfSent() {
        return selfSent;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setPg(int pg) {
        this.pg = pg;
    }

    public void setRoomGroup(int roomGroup) {
        this.roomGroup = roomGroup;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}

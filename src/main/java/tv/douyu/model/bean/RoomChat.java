package tv.douyu.model.bean;

/**
 * A line of the room's chat list. sender and content are HTML, time is in epoch milliseconds. It
 * does not override equals, so every line is its own list item.
 */
public class RoomChat {
    private int color;
    private String content;
    private String sender;
    private long time;

    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public long getTime() {
        return time;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

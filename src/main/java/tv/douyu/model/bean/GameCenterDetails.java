package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A screenshot of a game center entry; path is relative to the image host.
 */
public class GameCenterDetails implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The home feed advert; url is its image, id is reported when it is clicked.
 */
public class HomeAdvertise implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A slide of the slide show; the parsers keep its title escaped.
 */
public class SliderShow implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

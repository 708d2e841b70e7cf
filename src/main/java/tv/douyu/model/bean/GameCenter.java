/*
 * Describes one downloadable entry: text fields for title, content, platform, size, icons and
 * download link, a list of GameCenterDetails for its images, and a downloaded flag. Identity is
 * the id string: hashCode hashes it and equals compares only hash codes, so the other fields, the
 * flag included, never affect equality.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GameCenter implements Serializable {
    private String content;
    private String down_type;
    private String download_url;
    /**
     * Starts false and changes only through setDownloaded, with isDownloaded as its getter.
     */
    private boolean downloaded;
    private String icon;
    private String icon_small;
    private String id;
    /**
     * The list passed to setImg_list is stored as the same reference and returned as is, so
     * changes made through either side show in both.
     */
    private List<GameCenterDetails> img_list;
    private String platform;
    private String size;
    private String title;

    @Override
    public boolean equals(Object o) {
        return o instanceof GameCenter && hashCode() == o.hashCode();
    }

    public String getContent() {
        return content;
    }

    public String getDown_type() {
        return down_type;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public String getId() {
        return id;
    }

    public List<GameCenterDetails> getImg_list() {
        return img_list;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDown_type(String down_type) {
        this.down_type = down_type;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_list(List<GameCenterDetails> img_list) {
        this.img_list = img_list;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

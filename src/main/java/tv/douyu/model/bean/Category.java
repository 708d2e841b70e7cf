/*
 * Holds a category id and title, and identity rests only on cate_id: hashCode passes it to
 * StringUtil.hashCode and equals compares hash codes, so two categories with the same id but
 * different titles count as one item in sets and lists.
 */
package tv.douyu.model.bean;

import com.quamedor.easyapp.misc.utils.StringUtil;

import java.io.Serializable;

public class Category implements Serializable {
    private String cate_id;
    private String title;

    @Override
    public boolean equals(Object o) {
        return o instanceof Category && hashCode() == o.hashCode();
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return StringUtil.hashCode(cate_id);
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

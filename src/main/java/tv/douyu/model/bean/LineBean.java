/*
 * Maps one line entry from JSON: line by its own field name, the two string fields by the keys
 * name and cdn.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用于传送线路数据的实体类.
 */
public class LineBean {
    public int line;

    /**
     * 线路名称
     */
    @JSONField(name = "name")
    public String line_name;

    /**
     * 线路的真实名称(cdn)
     */
    @JSONField(name = "cdn")
    public String line_real_name;
}

/*
 * Holds a task record parsed from JSON by fastjson, which maps the short keys tid, a, ps, pss and
 * text onto these public fields.
 */
package com.evmeto.hd.air.douyutv.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class TaskBean {

    @JSONField(name = "tid")
    public int taskId;

    @JSONField(name = "a")
    public int value;

    @JSONField(name = "ps")
    public int pageSize;

    @JSONField(name = "pss")
    public String pageSizes;

    @JSONField(name = "text")
    public String text;

    public static TaskBean fromJson(String json) {
       return  JSON.parseObject(json, TaskBean.class);
    }
}

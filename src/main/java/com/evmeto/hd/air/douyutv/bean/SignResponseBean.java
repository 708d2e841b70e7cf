/*
 * Serializable response holder whose four String fields fastjson fills from short JSON keys
 * through JSONField annotations. toString prints all four values.
 */
package com.evmeto.hd.air.douyutv.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SignResponseBean implements Serializable {

    /**
     * Keys map as "result" to taskDone, "a" to taskDoneCount, "ps" to recvRewardCount and "pss" to
     * recvRewardYuWanCount; any missing key leaves its field null.
     */
    @JSONField(name = "result")
    private String taskDone = null;

    @JSONField(name = "a")
    private String taskDoneCount = null;

    @JSONField(name = "ps")
    private String recvRewardCount = null;

    @JSONField(name = "pss")
    private String recvRewardYuWanCount = null;

    public String getTaskDone() {
        return taskDone;
    }

    public void setTaskDone(String taskDone) {
        this.taskDone = taskDone;
    }

    public String getTaskDoneCount() {
        return taskDoneCount;
    }

    public void setTaskDoneCount(String taskDoneCount) {
        this.taskDoneCount = taskDoneCount;
    }

    public String getRecvRewardCount() {
        return recvRewardCount;
    }

    public void setRecvRewardCount(String recvRewardCount) {
        this.recvRewardCount = recvRewardCount;
    }

    public String getRecvRewardYuWanCount() {
        return recvRewardYuWanCount;
    }

    public void setRecvRewardYuWanCount(String recvRewardYuWanCount) {
        this.recvRewardYuWanCount = recvRewardYuWanCount;
    }

    @Override
    public String toString() {
        return "SignResponseBean{" +
                "taskDone='" + taskDone + '\'' +
                ", taskDoneCount='" + taskDoneCount + '\'' +
                "recvRewardCount='" + recvRewardCount + '\'' +
                ", recvRewardYuWanCount='" + recvRewardYuWanCount + '\'' +
                '}';
    }
}

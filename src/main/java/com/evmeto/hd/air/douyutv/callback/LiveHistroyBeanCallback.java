/*
 * Decodes a string response into LiveHistroyBean objects with TextUtil.formatJson and fastjson's
 * array parser. It calls onFinish first, then onSuccess with the list or onError with a message.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.bean.LiveHistroyBean;
import com.evmeto.hd.air.douyutv.util.TextUtil;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

public class LiveHistroyBeanCallback implements BaseCallback<List<LiveHistroyBean>>, FutureCallback<String> {

    public void parseResponse(Exception e, String result) {
        this.onFinish();
        // Transport failures skip parsing and report the exception's message.
        if (e == null) {
            try {
                JSONObject jo = JSON.parseObject(result);
                // A nonzero code is reported with the prefix, so 4 becomes "Error：4"; a missing
                // field fails unboxing and lands in the catch.
                if (jo.getInteger("error") != 0) {
                    this.onError("Error：" + jo.getInteger("error"));
                } else {
                    this.onSuccess(JSON.parseArray(TextUtil.formatJson(jo.getString("data")), LiveHistroyBean.class));
                }
            } catch (Throwable t) {
                this.onError(t.getMessage());
            }
        } else {
            this.onError(e.getMessage());
        }
    }

    public void onStart() {

    }

    public void onFinish() {

    }

    public void onError(String msg) {
    }


    public void onSuccess(List<LiveHistroyBean> liveBeen) {

    }

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }
}

/*
 * Decodes a string response into LiveBean objects after passing the "data" field through
 * TextUtil.formatJson. onFinish is called before any result hook, so it cannot tell success from
 * failure.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.bean.LiveBean;
import com.evmeto.hd.air.douyutv.util.TextUtil;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

public class LiveBeanCallback implements BaseCallback<List<LiveBean>>,
        FutureCallback<String> {


    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }

    public void parseResponse(Exception e, String result) {
        this.onFinish();
        if (e == null) {
            try {
                JSONObject jo = JSON.parseObject(result);
                if (jo.getInteger("error") != 0) {
                    // Error 12 is reported as "Error：12".
                    this.onError("Error：" + jo.getInteger("error"));
                } else {
                    // An exception thrown by onSuccess itself is also caught below and reported
                    // again through onError.
                    this.onSuccess(JSON.parseArray(TextUtil.formatJson(jo.getString("data")), LiveBean.class));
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


    public void onSuccess(List<LiveBean> liveBeen) {
    }

}

/*
 * Decodes a string response into one RoomBean rather than a list, running the "data" field through
 * TextUtil.formatJson before fastjson maps it. onFinish is called first, then onSuccess or
 * onError.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.bean.RoomBean;
import com.evmeto.hd.air.douyutv.util.TextUtil;
import com.koushikdutta.async.future.FutureCallback;

public class RoomBeanCallback implements BaseCallback<RoomBean>,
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
                // Nonzero codes are reported as "Error：" plus the number; exceptions from parsing
                // or from onSuccess are caught and sent to onError.
                if (jo.getInteger("error") != 0) {
                    this.onError("Error：" + jo.getInteger("error"));
                } else {
                    this.onSuccess(JSON.parseObject(TextUtil.formatJson(jo.getString("data")), RoomBean.class));
                }
            } catch (Throwable t) {
                this.onError(t.getMessage());
            }
        } else {
            // getMessage may be null, so onError can receive null.
            this.onError(e.getMessage());
        }
    }

    public void onStart() {
    }


    public void onFinish() {
    }

    public void onError(String msg) {
    }


    public void onSuccess(RoomBean roomBean) {
    }

}

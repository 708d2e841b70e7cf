/*
 * Logs the raw response, then maps the JSON envelope to one result hook: error 0 sends the "data"
 * string to onData, and any other code or failure sends a message to onError. onFinish runs before
 * that hook, not after.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.koushikdutta.async.future.FutureCallback;

public class FeedbackCallback implements BaseCallback, FutureCallback<String> {

    @Override
    public void onSuccess(Object o) {
        this.onData((String) o);
    }

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }

    public void parseResponse(Exception e, String result) {
        this.onFinish();
        if (e == null) {
            try {
                LogUtil.d("tag", "result:" + result);
                JSONObject jo = JSON.parseObject(result);
                // A missing error field unboxes null and throws, which the catch turns into
                // onError; {"error":5} yields onError("5").
                if (jo.getInteger("error") != 0) {
                    this.onError(jo.getInteger("error").toString());
                } else {
                    this.onData(jo.getString("data"));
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

    public void onData(String s) {
    }

}

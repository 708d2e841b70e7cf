/*
 * Unwraps a string response's JSON envelope: error 0 sends "data" to onData as a string, a nonzero
 * code goes to onError as text, and transport or parse failures go as exception messages.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

public class FollowingdelCallback implements BaseCallback,
        FutureCallback<String> {
    @Override
    public void onSuccess(Object o) {
        // The cast is needed because the raw BaseCallback passes Object; only a String argument
        // avoids a ClassCastException.
        this.onData((String) o);
    }

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }

    public void onStart() {
    }

    public void onFinish() {

    }

    public void onData(String s) {
    }

    public void onError(String msg) {
    }

    public void parseResponse(Exception e, String result) {
        if (e == null) {
            try {
                JSONObject jo = JSON.parseObject(result);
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
}

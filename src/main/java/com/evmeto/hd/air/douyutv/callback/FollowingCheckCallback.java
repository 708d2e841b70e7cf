/*
 * Reads a response whose "data" field is an integer and delivers it to onSuccess, or delivers the
 * error code or exception message to onError.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

public class FollowingCheckCallback implements BaseCallback<Integer>,
        FutureCallback<String> {

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }

    public void onStart() {
    }


    public void onFinish() {
    }

    public void onSuccess(Integer integer) {
    }

    public void onError(String msg) {
    }


    public void parseResponse(Exception e, String result) {
        if (e == null) {
            try {
                JSONObject jo = JSON.parseObject(result);
                // The code is compared as an unboxed int, so a missing error field throws and is
                // reported through the catch below.
                if (jo.getInteger("error") != 0) {
                    this.onError(jo.getInteger("error").toString());
                } else {
                    // getInteger gives null when data is absent, so onSuccess can receive null
                    // rather than a number.
                    this.onSuccess(jo.getInteger("data"));
                }
            } catch (Throwable t) {
                this.onError(t.getMessage());
            }
        } else {
            this.onError(e.getMessage());
        }
    }
}

/*
 * Reads the JSON envelope of a string response: error 0 passes the "data" string to onData, a
 * nonzero code goes to onError as its digits, and a transport or parse failure goes as its
 * exception message. onStart and onFinish are left empty and are not called here.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

public class FollowAddCallback implements BaseCallback, FutureCallback<String> {

    @Override
    public void onSuccess(Object o) {
        // The raw BaseCallback makes this take Object; a non-String argument throws
        // ClassCastException.
        this.onData((String) o);
    }

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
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

    public void onStart() {
    }


    public void onFinish() {
    }


    public void onData(String bean) {
    }

    public void onError(String msg) {
    }
}

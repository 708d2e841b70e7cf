/*
 * Passes the "data" field of a string response to onData as text when the error code is 0.
 * Otherwise it reports the code or the exception message to onError; onSuccess only casts its
 * Object argument and forwards it to onData.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

public class ObatinSignTimeCallback implements BaseCallback, FutureCallback<String> {


    @Override
    public void onSuccess(Object o) {
        this.onData((String) o);
    }

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }

    public void parseResponse(Exception e, String result) {
        if (e != null) {
            onError(e.getMessage());
            return;
        }
        try {
            JSONObject jo = JSON.parseObject(result);
            // A missing error field fails while unboxing and is caught as Exception below.
            if (jo.getInteger("error") != 0) {
                onError(jo.getInteger("error").toString());
            } else {
                onData(jo.getString("data"));
            }
        } catch (Exception ex) {
            onError(ex.getMessage());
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

/*
 * Turns a string response from the async HTTP library into onData with the JSON "data" field, or
 * onError with an exception message. The raw BaseCallback makes onSuccess take Object and cast it
 * to String.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.koushikdutta.async.future.FutureCallback;

public class CheckSignCallback implements BaseCallback, FutureCallback<String> {

    @Override
    public void onSuccess(Object o) {
        this.onData((String) o);
    }

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }

    public void parseResponse(Exception e, String result) {
        LogUtil.d("1111", "result:" + result);
        if (e != null) {
            this.onError(e.getMessage());
            return;
        }
        // The error code is not checked here, so any parsed body reaches onData; a body that fails
        // to parse goes to onError.
        try {
            JSONObject jo = JSON.parseObject(result);
            this.onData(jo.getString("data"));
        } catch (Exception ex) {
            this.onError(ex.getMessage());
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

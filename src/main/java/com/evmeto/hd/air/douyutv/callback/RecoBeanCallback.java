/*
 * Decodes a string response into RecoBean objects: onFinish is called first, then the "data" field
 * is passed through TextUtil.formatJson and parsed as an array for onSuccess. Network failures,
 * nonzero codes and parse errors go to onError.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.bean.RecoBean;
import com.evmeto.hd.air.douyutv.util.TextUtil;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

public class RecoBeanCallback implements BaseCallback<List<RecoBean>>,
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
                    // The code is shown with a prefix, so 9 becomes "Error：9"; a null code fails
                    // the comparison first and goes to the catch.
                    this.onError("Error：" + jo.getInteger("error"));
                } else {
                    this.onSuccess(JSON.parseArray(TextUtil.formatJson(jo.getString("data")), RecoBean.class));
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


    public void onSuccess(List<RecoBean> liveBeen) {
    }

}

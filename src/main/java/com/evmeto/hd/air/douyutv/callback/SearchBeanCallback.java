package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.bean.SearchBean;
import com.evmeto.hd.air.douyutv.util.TextUtil;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

/**
 * Decodes a string response into SearchBean objects after passing "data" through
 * TextUtil.formatJson. onFinish is called before the outcome is known, then onSuccess gets the
 * list or onError gets a message.
 */
public class SearchBeanCallback implements BaseCallback<List<SearchBean>>,
        FutureCallback<String> {

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }


    public void onStart() {

    }


    public void onFinish() {

    }


    public void onSuccess(List<SearchBean> bean) {

    }


    public void onError(String msg) {
    }


    public void parseResponse(Exception e, String result) {
        this.onFinish();
        if (e == null) {
            try {
                JSONObject jo = JSON.parseObject(result);
                if (jo.getInteger("error") != 0) {
                    // Error 11 is reported as "Error：11"; a missing error field fails unboxing and
                    // lands in the catch.
                    this.onError("Error：" + jo.getInteger("error"));
                } else {
                    this.onSuccess(JSON.parseArray(TextUtil.formatJson(jo.getString("data")), SearchBean.class));
                }
            } catch (Throwable t) {
                this.onError(t.getMessage());
            }
        } else {
            // Transport failures never reach the parser.
            this.onError(e.getMessage());
        }
    }
}

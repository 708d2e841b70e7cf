/*
 * Turns a string response into a list of GameBean: the "data" field goes through
 * TextUtil.formatJson and then fastjson's array parser before onSuccess. onFinish fires first,
 * then onSuccess or onError.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.bean.GameBean;
import com.evmeto.hd.air.douyutv.util.TextUtil;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

public class GameBeanCallback implements BaseCallback<List<GameBean>>,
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
                    // Nonzero codes arrive prefixed, so error 7 gives "Error：7"; a missing error
                    // field throws while unboxing and ends in the catch.
                    this.onError("Error：" + jo.getInteger("error"));
                } else {
                    this.onSuccess(JSON.parseArray(TextUtil.formatJson(jo.getString("data")), GameBean.class));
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

    public void onSuccess(List<GameBean> liveBeen) {

    }
}

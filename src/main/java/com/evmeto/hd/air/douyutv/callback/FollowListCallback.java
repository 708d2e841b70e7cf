/*
 * Turns a string response into a list of RoomBean parsed from the "data" field, or into an error
 * message when the request fails, the JSON cannot be read or the error code is nonzero.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.bean.RoomBean;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

public class FollowListCallback implements BaseCallback<List<RoomBean>>, FutureCallback<String> {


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
            // Only Exception is caught, but a missing error field fails while unboxing with an
            // Exception, so it still lands in onError; {"error":3} gives onError("3").
            if (jo.getInteger("error") != 0) {
                onError(jo.getInteger("error").toString());
            } else {
                onSuccess(JSON.parseArray(jo.getString("data"), RoomBean.class));
            }
        } catch (Exception ex) {
            onError(ex.getMessage());
        }
    }

    public void onStart() {

    }


    public void onFinish() {

    }


    public void onSuccess(List<RoomBean> liveBeen) {

    }


    public void onError(String msg) {

    }

}

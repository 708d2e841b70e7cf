/*
 * Parses a login response into a UserBean and fills its three sized avatar fields from the JSON
 * text stored in its avatar field, then calls onSuccess. Failures at any step, including the
 * network, go to onError as a message; onStart and onFinish are never called here.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.bean.UserBean;
import com.koushikdutta.async.future.FutureCallback;

public class LoginCallback implements BaseCallback<UserBean>, FutureCallback<String> {

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }

    public void onStart() {
    }


    public void onFinish() {
    }


    public void onSuccess(UserBean userBean) {
    }


    public void onError(String msg) {
    }


    public void parseResponse(Exception e, String result) {
        if (e != null) {
            this.onError(e.getMessage());
            return;
        }
        try {
            JSONObject jo = JSON.parseObject(result);
            // Nonzero codes are passed as bare digits, for example onError("2").
            if (jo.getInteger("error") != 0) {
                this.onError(jo.getInteger("error").toString());
            } else {
                UserBean userBean = JSON.parseObject(jo.getString("data"), UserBean.class);
                // the avatar field holds a JSON object with the three sizes
                JSONObject ava = JSON.parseObject(userBean.getAvatar());
                // Keys missing from the avatar object leave the matching field null; any exception
                // in this step skips onSuccess and ends in onError.
                userBean.setAvatar_big(ava.getString("big"));
                userBean.setAvatar_middle(ava.getString("middle"));
                userBean.setAvatar_small(ava.getString("small"));
                this.onSuccess(userBean);
            }
        } catch (Exception ex) {
            this.onError(ex.getMessage());
        }
    }
}

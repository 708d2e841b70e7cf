/*
 * Builds history entries from a string response by copying each JSON object's fields into a
 * LiveHistroyBean by hand, then adds the time HistoryManager.getLastTime returns for that room id.
 * onFinish runs first; afterwards onSuccess gets the list, which is empty when "data" is a string,
 * or onError gets a message.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.bean.LiveHistroyBean;
import com.evmeto.hd.air.douyutv.manage.HistoryManager;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

public class LocalHistoryCallback implements BaseCallback<List<LiveHistroyBean>>, FutureCallback<String> {


    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }

    public void onStart() {
    }


    public void onFinish() {
    }


    public void onSuccess(List<LiveHistroyBean> bean) {

    }


    public void onError(String msg) {
    }


    public void parseResponse(Exception e, String result) {
        this.onFinish();
        if (e == null) {
            try {
                LogUtil.d("tag", "result:" + result);
                JSONObject jo = JSON.parseObject(result);
                // Nonzero codes arrive as "Error：" plus the code.
                if (jo.getInteger("error") != 0) {
                    this.onError("Error：" + jo.getInteger("error"));
                } else {
                    // Reading data as a plain Object first lets the type test below run without a
                    // cast failure.
                    Object object = jo.get("data");
                    List<LiveHistroyBean> list = new ArrayList<>();
                    // an empty history comes back as a string instead of an array
                    if (!(object instanceof String)) {
                        // Entries are mapped field by field, so keys not listed below are dropped
                        // and absent keys leave null strings.
                        JSONArray ja = jo.getJSONArray("data");
                        for (int i = 0; i < ja.size(); i++) {
                            JSONObject joo = ja.getJSONObject(i);
                            LiveHistroyBean bean = new LiveHistroyBean();
                            // The room id is set first because the getLastTime lookup below is
                            // keyed by it.
                            bean.setId(joo.getString("room_id"));
                            bean.setRoomSrc(joo.getString("room_src"));
                            bean.setCateId(joo.getString("cate_id"));
                            bean.setRoomName(joo.getString("room_name"));
                            bean.setShowStatus(joo.getString("show_status"));
                            bean.setShowTime(joo.getString("show_time"));
                            bean.setSpecificCatalog(joo.getString("specific_catalog"));
                            bean.setSpecificStatus(joo.getString("specific_status"));
                            bean.setVodQuality(joo.getString("vod_quality"));
                            bean.setNincName(joo.getString("nickname"));
                            bean.setOnline(joo.getString("online"));
                            bean.setUrl(joo.getString("url"));
                            bean.setGameUrl(joo.getString("game_url"));
                            bean.setGameName(joo.getString("game_name"));
                            bean.setFans(joo.getString("fans"));
                            // This time comes from HistoryManager, not from the response, with one
                            // lookup per entry.
                            bean.setLastTime(HistoryManager.getInstance().getLastTime(bean.getId()));
                            list.add(bean);
                        }
                    }
                    // Called even when data was a string, so callers get an empty list rather than
                    // an error.
                    this.onSuccess(list);
                }
            } catch (Throwable t) {
                // Also catches failures in getLastTime or in onSuccess itself.
                this.onError(t.getMessage());
            }
        } else {
            this.onError(e.getMessage());
        }
    }
}

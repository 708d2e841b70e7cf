/*
 * Turns a JSON response into a CycleShows result. The "isNew" flag of the "data" object decides
 * whether its "result" array is read as TagShow or NewbieShow items. Each item's display name is
 * escaped in place, and the items are collected into one CycleShows. The result carries no object
 * when the top-level JSON or its "data" object is null.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quamedor.easyapp.swipe.parsers.IObjectParser;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.misc.utils.StringUtil;

import java.util.List;

import tv.douyu.model.bean.CycleShows;
import tv.douyu.model.bean.NewbieShow;
import tv.douyu.model.bean.TagShow;

/**
 * CycleShows对象JSON解析器
 */
public class CycleShowsParser implements IObjectParser<CycleShows> {
    /**
     * 解析JSON数据成为CycleShows对象
     *
     * @param json 待解析的JSON数据
     * @return CycleShows对象
     */
    @NonNull
    @Override
    public ObjectResult<CycleShows> parse(String json) {
        ObjectResult<CycleShows> result = new ObjectResult<>();
        JSONObject jsonObject = JSON.parseObject(json);
        CycleShows cycleShows;
        List<NewbieShow> newbieShows;
        List<TagShow> tagShows;

        if (jsonObject != null) {
            jsonObject = jsonObject.getJSONObject("data");
            if (jsonObject != null) {
                cycleShows = new CycleShows();
                // getInteger returns null for a missing key, and unboxing it for this comparison
                // throws, so "isNew" must be present; zero selects tag shows and any other value
                // selects newbie shows.
                if (jsonObject.getInteger("isNew") == 0) {
                    // "result" must exist, because toString is called on the array without a null
                    // check.
                    tagShows = JSON.parseArray(jsonObject.getJSONArray("result").toString(), TagShow.class);
                    if (tagShows != null) {
                        for (int i = 0; i < tagShows.size(); i++) {
                            TagShow tagShow = tagShows.get(i);

                            tagShow.setName(StringUtil.escape(tagShow.getName()));
                            // If the array is empty, add is never called and the CycleShows list
                            // stays null.
                            cycleShows.add(tagShow);
                        }
                    }
                } else {
                    newbieShows = JSON.parseArray(jsonObject.getJSONArray("result").toString(), NewbieShow.class);
                    if (newbieShows != null) {
                        for (int i = 0; i < newbieShows.size(); i++) {
                            NewbieShow newbieShow = newbieShows.get(i);

                            newbieShow.setNickname(StringUtil.escape(newbieShow.getNickname()));
                            cycleShows.add(newbieShow);
                        }
                    }
                }
                // Set whenever "data" exists, even when no items were added.
                result.setObject(cycleShows);
            }
        }

        return result;
    }
}

/*
 * Flattens parsed Recommend groups into one untyped list: for each group, a Category header built
 * from its escaped title and id, then that group's rooms.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.Category;
import tv.douyu.model.bean.Recommend;

public class RecommendListParser implements IListParser {
    @NonNull
    @Override
    public ListResult parse(String data) {
        ListResult<Recommend> recommendListResult;
        // Returned with no list when parsing yields a null list, in place of the library result.
        ListResult listResult = new ListResult();

        if ((recommendListResult = Parser.parseList(data, Recommend.class, "error", "data", "data")).getList() != null) {
            List<Recommend> recommends = recommendListResult.getList();
            List recommendList = new ArrayList();
            Recommend recommend;
            Category category;

            for (int i = 0; i < recommends.size(); i++) {
                recommend = recommends.get(i);
                category = new Category();
                category.setTitle(StringUtil.escape(recommend.getTitle()));
                category.setCate_id(recommend.getCate_id());
                recommendList.add(category);
                if (recommend.getRoomlist() != null) {
                    // A group with a null room list still contributes its header.
                    recommendList.addAll(recommend.getRoomlist());
                }
            }

            // Example: group A with two rooms and group B with one give [Category A, room, room,
            // Category B, room].
            listResult = new ListResult();
            listResult.setList(recommendList);
        }

        return listResult;
    }
}

/*
 * Flattens parsed Recommend groups into one untyped list. Each group contributes a Category
 * header, built from its escaped title and id, followed by its rooms.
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

public class ChannelListParser implements IListParser {
    @NonNull
    @Override
    public ListResult parse(String data) {
        ListResult<Recommend> recommendListResult;

        if ((recommendListResult = Parser.parseList(data, Recommend.class, "error", "data", "data")).getList() != null) {
            List<Recommend> recommends = recommendListResult.getList();
            List list = new ArrayList();
            Recommend recommend;
            Category category;

            // Example: group A with three rooms and group B with none give [Category A, room,
            // room, room, Category B].
            for (int i = 0; i < recommends.size(); i++) {
                recommend = recommends.get(i);
                category = new Category();
                category.setTitle(StringUtil.escape(recommend.getTitle()));
                category.setCate_id(recommend.getCate_id());
                list.add(category);
                if (recommend.getRoomlist() != null) {
                    list.addAll(recommend.getRoomlist());
                }
            }

            // The new result carries only the flattened list; the flag and message from the parse
            // are not copied.
            recommendListResult = new ListResult();
            recommendListResult.setList(list);

            return recommendListResult;
        } else {
            // When the parsed list is null, the library result is returned as is.
            return recommendListResult;
        }
    }
}

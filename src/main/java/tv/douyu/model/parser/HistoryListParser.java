/*
 * Parses a JSON response into a ListResult of History items, then rewrites each item's room name
 * with StringUtil.escape, in place, before returning that same result.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.List;

import tv.douyu.model.bean.History;

public class HistoryListParser implements IListParser<History> {
    @Override
    @NonNull
    public ListResult<History> parse(String json) {
        ListResult<History> result = Parser.parseList(json, History.class, "error", "data", "data");

        // When parsing yields no list, the loop is skipped and the result goes back as parsed.
        if (result.getList() != null) {
            List<History> histories = result.getList();
            History history;

            for (int i = 0; i < histories.size(); i++) {
                history = histories.get(i);
                history.setRoom_name(StringUtil.escape(history.getRoom_name()));
            }
        }

        return result;
    }
}

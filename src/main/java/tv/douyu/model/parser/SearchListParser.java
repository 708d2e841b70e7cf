/*
 * Parses a search payload as one SearchData object, escapes the room name of each room it holds,
 * and returns those rooms as a list result.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.List;

import tv.douyu.model.bean.Room;
import tv.douyu.model.bean.SearchData;

public class SearchListParser implements IListParser<Room> {
    @NonNull
    @Override
    public ListResult<Room> parse(String data) {
        ObjectResult<SearchData> objectResult = Parser.parseObject(data, SearchData.class, "error", "data", "data");
        SearchData searchData = objectResult.getObject();
        List<Room> room;
        ListResult<Room> list = new ListResult<>();

        if (searchData != null) {
            room = searchData.getRoom();
            for (Room r : room) {
                r.setRoom_name(StringUtil.escape(r.getRoom_name()));
            }
            // Hands on the same list object whose room names were escaped in place.
            list.setList(room);
        } else {
            // Without an object, only the parse message is copied; the list stays unset.
            list.setMessage(objectResult.getMessage());
        }

        return list;
    }
}

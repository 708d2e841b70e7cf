/*
 * Parses a JSON response into a ListResult of Room items and replaces each room name with its
 * StringUtil.escape form before returning the result.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.model.bean.Room;

public class RoomListParser implements IListParser<Room> {
    @Override
    @NonNull
    public ListResult<Room> parse(String json) {
        ListResult<Room> result = Parser.parseList(json, Room.class, "error", "data", "data");

        // A null list skips escaping; otherwise the rooms are changed in place inside the returned
        // result.
        if (result.getList() != null) {
            for (Room room : result.getList()) {
                room.setRoom_name(StringUtil.escape(room.getRoom_name()));
            }
        }

        return result;
    }
}

/*
 * Parses the "data" list of Recommend groups and escapes, in place, each group's title and the
 * nickname and room name of every Room in its room list. When parsing yields null, the result's
 * list is left unset.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;
import com.quamedor.easyapp.misc.utils.StringUtil;

import java.util.List;

import tv.douyu.model.bean.Recommend;
import tv.douyu.model.bean.Room;

public class RecommendShowsParser implements IListParser<Recommend> {
    @NonNull
    @Override
    public ListResult<Recommend> parse(String json) {
        ListResult<Recommend> result = new ListResult<>();
        List<Recommend> list = Parser.parseList(json, Recommend.class, "data");

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Recommend recommendShows = list.get(i);

                recommendShows.setTitle(StringUtil.escape(recommendShows.getTitle()));
                List<Room> roomList = recommendShows.getRoomlist();
                // Groups without a room list are kept, with only their title escaped.
                if (roomList != null) {
                    for (int j = 0; j < roomList.size(); j++) {
                        Room room = roomList.get(j);

                        room.setNickname(StringUtil.escape(room.getNickname()));
                        room.setRoom_name(StringUtil.escape(room.getRoom_name()));
                    }
                }
            }
            result.setList(list);
        }

        return result;
    }
}

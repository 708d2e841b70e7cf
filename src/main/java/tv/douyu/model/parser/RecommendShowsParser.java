package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.utils.StringUtil;

import java.util.List;

import tv.douyu.model.bean.RecommendShows;
import tv.douyu.model.bean.Room;

public class RecommendShowsParser implements IListParser<RecommendShows> {
    @NonNull
    @Override
    public ListResult<RecommendShows> parse(String json) {
        ListResult<RecommendShows> result = new ListResult<>();
        List<RecommendShows> list = Parser.parseList(json, RecommendShows.class, "data");

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                RecommendShows recommendShows = list.get(i);

                recommendShows.setTitle(StringUtil.escape(recommendShows.getTitle()));
                List<Room> roomList = recommendShows.getRoomlist();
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

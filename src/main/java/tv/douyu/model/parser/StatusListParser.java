/*
 * Parses a list of Room entries and filters it in place by show status, using the mode fixed at
 * construction. It escapes the name of each room it keeps. One instance applies the same mode to
 * every parse call.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;
import android.util.Log;

import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.Iterator;
import java.util.List;

import tv.douyu.model.bean.Room;

public class StatusListParser implements IListParser<Room> {
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSE = 1;

    /**
     * Expected to be STATUS_OPEN or STATUS_CLOSE; any other value matches no case, so every room
     * is kept with its name unescaped.
     */
    private int mStatus;

    public StatusListParser(int status) {
        mStatus = status;
    }

    @NonNull
    @Override
    public ListResult<Room> parse(String data) {
        ListResult<Room> listResult = Parser.parseList(data, Room.class, "error", "data", "data");
        List<Room> rooms;

        if ((rooms = listResult.getList()) != null) {
            Iterator<Room> iterator = rooms.iterator();
            Room room;

            while (iterator.hasNext()) {
                room = iterator.next();
                Log.e(null, "status=" + mStatus);
                switch (mStatus) {
                    case STATUS_OPEN:
                        // Open mode keeps only rooms with show status 1; close mode keeps all the
                        // others, so the two modes split any list between them.
                        if (room.getShow_status() != 1) {
                            iterator.remove();
                        } else {
                            room.setRoom_name(StringUtil.escape(room.getRoom_name()));
                        }
                        break;
                    case STATUS_CLOSE:
                        if (room.getShow_status() == 1) {
                            iterator.remove();
                        } else {
                            room.setRoom_name(StringUtil.escape(room.getRoom_name()));
                        }
                        break;
                }
            }
        }

        return listResult;
    }
}

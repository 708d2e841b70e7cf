/*
 * Parses the payload into a single FullRoom object by delegating entirely to Parser.parseObject,
 * with the same error and data keys as the list parsers.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.swipe.parsers.IObjectParser;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.model.bean.FullRoom;

public class FullRoomParser implements IObjectParser<FullRoom> {
    @NonNull
    @Override
    public ObjectResult<FullRoom> parse(String data) {
        return Parser.parseObject(data, FullRoom.class, "error", "data", "data");
    }
}

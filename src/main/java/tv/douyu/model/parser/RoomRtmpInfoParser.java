/*
 * Parses the payload into a single RoomRtmpInfo object by delegating entirely to
 * Parser.parseObject, adding no escaping or filtering.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.swipe.parsers.IObjectParser;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.model.bean.RoomRtmpInfo;

public class RoomRtmpInfoParser implements IObjectParser<RoomRtmpInfo> {
    @NonNull
    @Override
    public ObjectResult<RoomRtmpInfo> parse(String data) {
        return Parser.parseObject(data, RoomRtmpInfo.class, "error", "data", "data");
    }
}

/*
 * Parses the payload into a list of GameCenter items by delegating directly to Parser.parseList,
 * with no filtering or other processing.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.model.bean.GameCenter;

public class GameCenterListParser implements IListParser<GameCenter> {
    @NonNull
    @Override
    public ListResult<GameCenter> parse(String data) {
        return Parser.parseList(data, GameCenter.class, "error", "data", "data");
    }
}

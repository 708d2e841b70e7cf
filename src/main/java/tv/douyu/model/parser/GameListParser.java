/*
 * Parses a list of Game entries and drops every game whose online room count is zero, editing the
 * parsed list in place.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.Iterator;
import java.util.List;

import tv.douyu.model.bean.Game;

public class GameListParser implements IListParser<Game> {
    @NonNull
    @Override
    public ListResult<Game> parse(String data) {
        ListResult<Game> listResult = Parser.parseList(data, Game.class, "error", "data", "data");
        List<Game> games;

        if ((games = listResult.getList()) != null) {
            Game game;
            Iterator<Game> iterator = games.iterator();

            while (iterator.hasNext()) {
                game = iterator.next();
                if (game.getOnline_room() == 0) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that calling list.remove inside the loop would raise.
                    iterator.remove();
                }
            }
        }

        return listResult;
    }
}

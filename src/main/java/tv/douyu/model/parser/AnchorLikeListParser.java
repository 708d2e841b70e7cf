/*
 * Parses a list of AnchorLike entries and escapes each entry's room name in place with
 * StringUtil.escape. It returns the same result object the library parser produced.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.List;

import tv.douyu.model.bean.AnchorLike;

public class AnchorLikeListParser implements IListParser<AnchorLike> {
    @NonNull
    @Override
    public ListResult<AnchorLike> parse(String data) {
        ListResult<AnchorLike> listResult = Parser.parseList(data, AnchorLike.class, "error", "data", "data");
        List<AnchorLike> anchorLikes;

        // A null list skips escaping, and the parsed result is returned untouched.
        if ((anchorLikes = listResult.getList()) != null) {
            for (AnchorLike anchorLike : anchorLikes) {
                anchorLike.setRoom_name(StringUtil.escape(anchorLike.getRoom_name()));
            }
        }

        return listResult;
    }
}

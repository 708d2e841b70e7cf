/*
 * Parses a list of SliderShow entries after removing empty rtmp_multi_bitrate arrays from the raw
 * text, then escapes each title in place.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.List;

import tv.douyu.model.bean.SliderShow;

public class SlideShowListParser implements IListParser<SliderShow> {
    @NonNull
    @Override
    public ListResult<SliderShow> parse(String data) {
        if (data != null) {
            // Only the exact text, with no spaces and a trailing comma, is removed. Such a key
            // written as the last member, or with whitespace, still reaches the parser.
            data = data.replace("\"rtmp_multi_bitrate\":[],", "");
        }

        ListResult<SliderShow> listResult = Parser.parseList(data, SliderShow.class, "error", "data", "data");
        SliderShow sliderShow;
        List<SliderShow> list;

        if (listResult.getList() != null) {
            list = listResult.getList();
            for (int i = 0; i < list.size(); i++) {
                sliderShow = list.get(i);
                sliderShow.setTitle(StringUtil.escape(sliderShow.getTitle()));
            }
        }

        return listResult;
    }
}

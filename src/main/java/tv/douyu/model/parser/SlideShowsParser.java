/*
 * Parses the payload into SliderShow entries, escapes their titles, and wraps all of them in one
 * SliderShows object, so the result list holds a single element. The raw text is first cleaned the
 * same way as in SlideShowListParser.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.SliderShow;
import tv.douyu.model.bean.SliderShows;

public class SlideShowsParser implements IListParser<SliderShows> {
    @NonNull
    @Override
    public ListResult<SliderShows> parse(String data) {
        ListResult<SliderShows> listResult = new ListResult<>();
        List<SliderShows> list;

        if (data != null) {
            // Removes only the exact sequence with a trailing comma and no spaces.
            data = data.replace("\"rtmp_multi_bitrate\":[],", "");
        }

        List<SliderShow> slides;
        SliderShow sliderShow;
        SliderShows sliderShows;
        ListResult<SliderShow> listResult1 = Parser.parseList(data, SliderShow.class, "error", "data", "data");

        // A null parsed list returns the empty result, with no list, flag or message set by this
        // method.
        if (listResult1.getList() != null) {
            slides = listResult1.getList();
            for (int i = 0; i < slides.size(); i++) {
                sliderShow = slides.get(i);
                sliderShow.setTitle(StringUtil.escape(sliderShow.getTitle()));
            }
            sliderShows = new SliderShows();
            sliderShows.addAll(slides);
            list = new ArrayList<>();
            list.add(sliderShows);
            listResult.setList(list);
        }

        return listResult;
    }
}

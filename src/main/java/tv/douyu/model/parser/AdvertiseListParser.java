/*
 * Parses an advertise payload into a list of GameCenter items and marks each item whose hashCode
 * appears in the payload's downloaded-hash list. It then records how many items remain unmarked.
 * The count lives on the parser instance, so getAvailableCount reflects the latest parse that
 * produced an object and should be read after parse returns.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.List;

import tv.douyu.model.bean.GameCenter;
import tv.douyu.model.bean.AdvertiseData;

public class AdvertiseListParser implements IListParser<GameCenter> {
    /**
     * Stays at its previous value, 0 at first, when a parse yields no object.
     */
    private int mAvailableCount;

    public int getAvailableCount() {
        return mAvailableCount;
    }

    @NonNull
    @Override
    public ListResult<GameCenter> parse(String data) {
        ListResult<GameCenter> result = new ListResult<>();
        ObjectResult<AdvertiseData> objectResult = Parser.parseObject(data, AdvertiseData.class, "error", "data", "data");
        AdvertiseData advertiseData;

        if ((advertiseData = objectResult.getObject()) != null) {
            int listSize = 0;
            List<GameCenter> list = advertiseData.getData();
            List<Integer> down_list = advertiseData.getDown_list();

            if (list != null) {
                listSize = list.size();
            }
            // If either list is null or empty, no advertise is marked and every advertise counts as available.
            if (list != null && list.size() > 0 && down_list != null && down_list.size() > 0) {
                // Advertises whose hash is in the downloaded list are marked and not counted as available
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < down_list.size(); j++) {
                        if (list.get(i).hashCode() == down_list.get(j)) {
                            list.get(i).setDownloaded(true);
                            // Example: five items with two matching hashes leave an available
                            // count of three.
                            listSize--;
                        }
                    }
                }
            }
            // Flag and message are copied only when an object was parsed; otherwise the empty new
            // result is returned.
            result.setFlag(objectResult.getFlag());
            result.setList(list);
            result.setMessage(objectResult.getMessage());
            mAvailableCount = listSize;
        }

        return result;
    }
}

/*
 * Filters a Room list in place by show status and returns the same list object.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.misc.utils.ListUtil;

import java.util.Iterator;
import java.util.List;

import tv.douyu.model.bean.Room;

public class StatusFilter {
    public static final int ONLY_LIVE = 0;
    public static final int EXCLUDE_LIVE = 1;

    /**
     * With statuses [1, 2, 1], ONLY_LIVE leaves [1, 1] and EXCLUDE_LIVE leaves [2], while any
     * other mode leaves the list unchanged. source must support Iterator.remove, since elements
     * are removed through the iterator.
     */
    public static <ITEM extends Room> List<ITEM> filterByStatus(List<ITEM> source, int statusMode) {
        if (!ListUtil.isEmpty(source)) {
            Iterator<ITEM> iterator = source.iterator();
            ITEM item;

            while (iterator.hasNext()) {
                item = iterator.next();
                switch (statusMode) {
                    case ONLY_LIVE:
                        if (item.getShow_status() != 1) {
                            iterator.remove();
                        }
                        break;
                    case EXCLUDE_LIVE:
                        if (item.getShow_status() == 1) {
                            iterator.remove();
                        }
                        break;
                }
            }
        }

        return source;
    }
}

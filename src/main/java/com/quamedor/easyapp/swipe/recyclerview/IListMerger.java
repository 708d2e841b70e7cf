package com.quamedor.easyapp.swipe.recyclerview;

import java.util.HashMap;
import java.util.List;

/**
 * Folds the list of one request pair into the lists already collected, keyed by request tag.
 */
public interface IListMerger {
    /**
     * Returns false when the list was not merged, so it is stored under its request's tag.
     */
    boolean mergeWith(HashMap<String, List<Object>> storedMap, List list);
}

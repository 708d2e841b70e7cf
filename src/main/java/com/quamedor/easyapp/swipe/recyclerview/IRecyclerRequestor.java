package com.quamedor.easyapp.swipe.recyclerview;

/**
 * Supplies the data of a page to RecyclerFramework on refresh and load-more.
 */
public interface IRecyclerRequestor {
    /**
     * Returns a RequestBuilder, a List, a RequestPair[], an Object[] or
     * RecyclerFramework.RequestDeferral (the requestor starts the data itself), or null when there
     * are no more pages. Pages start at 1.
     */
    Object onRequestData(int page);

    /**
     * newAddedCount is the number of items the request added, or -1 when it failed; itemCount is
     * the size of the list afterwards.
     */
    void onFinishRequest(int newAddedCount, int itemCount);
}

package com.quamedor.easyapp.swipe.recyclerview;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.misc.requests.RequestBuilder;
import com.quamedor.easyapp.swipe.parsers.IListParser;

/**
 * A request with the parser of its response. Pairs run one after another and their lists are
 * joined in order; a merger, when set, may fold a list into an earlier one.
 */
public class RequestPair<ITEM> {
    public IListMerger listMerger = null;
    public IListParser<ITEM> listParser;
    public RequestBuilder requestBuilder;

    public RequestPair(@NonNull RequestBuilder requestBuilder, @NonNull IListParser<ITEM> listParser) {
        this.requestBuilder = requestBuilder;
        this.listParser = listParser;
    }

    /**
     * Packs pairs into the array a requestor returns from onRequestData.
     */
    public static RequestPair[] create(@NonNull RequestPair... pairs) {
        return pairs;
    }
}

/*
 * Contract for turning a possibly null JSON string into a non-null ListResult of items.
 */
package com.quamedor.easyapp.swipe.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IListParser<ITEM> {
    @NonNull
    ListResult<ITEM> parse(@Nullable String jsonString);
}

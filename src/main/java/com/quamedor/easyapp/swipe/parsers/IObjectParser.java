/*
 * Contract for turning a possibly null JSON string into a non-null ObjectResult holding one item.
 */
package com.quamedor.easyapp.swipe.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IObjectParser<ITEM> {
    @NonNull
    ObjectResult<ITEM> parse(@Nullable String jsonString);
}

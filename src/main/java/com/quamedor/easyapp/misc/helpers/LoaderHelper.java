package com.quamedor.easyapp.misc.helpers;

import com.quamedor.easyapp.misc.requests.executors.BinaryExecutor;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;

/**
 * Each call makes a new executor.
 */
public final class LoaderHelper {
    public static BinaryExecutor makeBinaryExecutor() {
        return new BinaryExecutor();
    }

    public static StringExecutor makeStringExecutor() {
        return new StringExecutor();
    }
}

package com.quamedor.easyapp.misc.requests;

import com.quamedor.easyapp.misc.requests.executors.AbstractExecutor;

public final class ExecutorUtil {
    /**
     * Cancels the executor when there is one.
     */
    public static void cancel(AbstractExecutor executor) {
        if (executor != null) {
            executor.cancel();
        }
    }

    /**
     * True when there is no executor or it has no request running.
     */
    public static boolean isFree(AbstractExecutor executor) {
        return executor == null || !executor.isExecuting();
    }
}

/*
 * Request hooks: start, a typed result, an error message, and finish.
 */
package com.evmeto.hd.air.douyutv.callback;

public interface BaseCallback<T> {
    void onStart();

    void onSuccess(T t);

    void onError(String msg);

    void onFinish();
}

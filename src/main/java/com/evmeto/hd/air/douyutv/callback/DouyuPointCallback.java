/*
 * Abstract bridge from the library's completion callback to an Integer-typed BaseCallback;
 * parseResponse is empty, so onCompleted delivers nothing unless a subclass overrides it.
 */
package com.evmeto.hd.air.douyutv.callback;

import com.koushikdutta.async.future.FutureCallback;

public abstract class DouyuPointCallback implements BaseCallback<Integer>, FutureCallback<String> {

    @Override
    public void onCompleted(Exception e, String result) {
        parseResponse(e, result);
    }

    public void parseResponse(Exception e, String result) {

    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(Integer bean) {
    }

    public void onError(String msg) {
    }
}

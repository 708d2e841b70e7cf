/*
 * Forwards a Bitmap result from the async library: a null exception sends the bitmap to onSuccess,
 * otherwise the exception message goes to onError. onStart and onFinish are never called.
 */
package com.evmeto.hd.air.douyutv.callback;

import android.graphics.Bitmap;

import com.koushikdutta.async.future.FutureCallback;

public class SignOperationcallback implements BaseCallback<Bitmap>, FutureCallback<Bitmap> {


    @Override
    public void onCompleted(Exception e, Bitmap result) {
        parseResponse(e, result);
    }

    public void parseResponse(Exception e, Bitmap result) {
        if (e == null) {
            this.onSuccess(result);
        } else {
            this.onError(e.getMessage());
        }
    }


    public void onStart() {
    }


    public void onFinish() {
    }


    public void onSuccess(Bitmap s) {
    }

    public void onError(String msg) {
    }

}

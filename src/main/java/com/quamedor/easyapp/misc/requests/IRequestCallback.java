package com.quamedor.easyapp.misc.requests;

/**
 * Receives the outcome of a request on the main thread. A cancelled request calls neither method.
 */
public interface IRequestCallback<DATA> {
    void onFailure();

    void onSuccess(DATA data);
}

/*
 * Runnable that holds its target only through a weak reference, so a pending task does not keep
 * the target reachable; run passes a strong reference to run(T) while one exists.
 */
package com.quamedor.easyapp.misc.widgets;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.misc.interfaces.IDestroyableRunnable;

import java.lang.ref.WeakReference;

public abstract class TagRunnable<T> implements IDestroyableRunnable {
    private WeakReference<T> mRef;

    public TagRunnable(@NonNull T reference) {
        mRef = new WeakReference<T>(reference);
    }

    @Override
    public void destroy() {
        mRef.clear();
    }

    @Override
    public void run() {
        T reference = mRef.get();

        // Skipped once the target has been collected or destroyed
        if (reference != null) {
            run(reference);
        }
    }

    /**
     * Subclass work goes here; when called from run() the target is never null.
     */
    public abstract void run(T reference);
}

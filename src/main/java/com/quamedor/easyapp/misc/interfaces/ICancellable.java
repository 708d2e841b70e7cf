/*
 * Contract for objects offering a single no-argument cancel operation.
 */
package com.quamedor.easyapp.misc.interfaces;

public interface ICancellable {
    void cancel();
}

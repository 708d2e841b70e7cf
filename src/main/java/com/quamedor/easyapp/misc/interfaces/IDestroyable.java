/*
 * Contract for objects offering a single no-argument destroy operation.
 */
package com.quamedor.easyapp.misc.interfaces;

public interface IDestroyable {
    void destroy();
}

/*
 * Joins destroy with Runnable so one object can be both run and destroyed.
 */
package com.quamedor.easyapp.misc.interfaces;

public interface IDestroyableRunnable extends IDestroyable, Runnable {
}

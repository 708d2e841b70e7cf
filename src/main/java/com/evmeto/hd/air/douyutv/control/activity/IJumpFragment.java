/*
 * Contract for switching to a fragment identified by an integer.
 */
package com.evmeto.hd.air.douyutv.control.activity;

public interface IJumpFragment {
    void jumpToFragment(int fragmentToSkipTo);
}

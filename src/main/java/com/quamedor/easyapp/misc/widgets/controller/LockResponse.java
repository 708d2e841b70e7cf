package com.quamedor.easyapp.misc.widgets.controller;

/**
 * In which lock state the controller shows a widget.
 */
public enum LockResponse {
    /**
     * Locked or not.
     */
    Both,
    /**
     * Only while locked.
     */
    Locked,
    /**
     * Only while unlocked (the default).
     */
    Unlock
}

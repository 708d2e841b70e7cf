package com.quamedor.easyapp.misc.widgets.controller;

/**
 * In which screen mode the controller shows a widget.
 */
public enum FullScreenResponse {
    /**
     * In either mode.
     */
    Both,
    /**
     * Only in full screen (the default).
     */
    FullScreen,
    /**
     * Only outside full screen.
     */
    NonFullScreen
}

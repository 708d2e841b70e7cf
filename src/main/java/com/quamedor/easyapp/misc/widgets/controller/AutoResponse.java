package com.quamedor.easyapp.misc.widgets.controller;

/**
 * How a widget follows the show and hide of its ControllerLayout.
 */
public enum AutoResponse {
    /**
     * Shown and hidden with the controller (the default).
     */
    Both,
    /**
     * Hidden with the controller but shown only by its own show, like a panel opened from a bar.
     */
    Hide,
    /**
     * Moved only by its own show and hide.
     */
    None
}

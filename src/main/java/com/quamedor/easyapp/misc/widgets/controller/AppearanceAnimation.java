package com.quamedor.easyapp.misc.widgets.controller;

/**
 * How a widget appears and disappears when shown or hidden with animation.
 */
public enum AppearanceAnimation {
    /**
     * Fades in and out.
     */
    Alpha,
    /**
     * Slides in from and out to the nearer of the controller's top and bottom edges (the
     * default).
     */
    Translate
}

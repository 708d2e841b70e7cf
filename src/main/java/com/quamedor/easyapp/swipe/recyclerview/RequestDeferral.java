package com.quamedor.easyapp.swipe.recyclerview;

/**
 * Marker a requestor returns when it starts the data itself and calls a from() method later.
 */
public class RequestDeferral {
}

package com.quamedor.easyapp.misc.widgets;

/**
 * Position of a view in its parent (View.getX/getY), the space ViewAnimator places views in.
 */
public class ViewInfo {
    public float x;
    public float y;

    public ViewInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

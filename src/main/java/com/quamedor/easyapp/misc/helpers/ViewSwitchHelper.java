package com.quamedor.easyapp.misc.helpers;

import android.view.View;

/**
 * Shows the chosen members of a group of views and hides (GONE) the others.
 */
public class ViewSwitchHelper {
    private View[] mGroup;

    public ViewSwitchHelper(View... group) {
        mGroup = group;
    }

    public void switchToView(View... shown) {
        for (View view : mGroup) {
            int visibility = View.GONE;

            for (View shownView : shown) {
                if (shownView == view) {
                    visibility = View.VISIBLE;
                }
            }
            view.setVisibility(visibility);
        }
    }
}

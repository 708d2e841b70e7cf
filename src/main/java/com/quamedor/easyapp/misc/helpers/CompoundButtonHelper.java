package com.quamedor.easyapp.misc.helpers;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * One checked button among all added ones, whatever their parents: when the user checks one, the
 * others are unchecked and the listener gets it with its index in the order of adding. Buttons
 * checked before they are added are not reported.
 */
public class CompoundButtonHelper implements CompoundButton.OnCheckedChangeListener {
    private List<CompoundButton> mButtons = new ArrayList<>();
    private OnButtonCheckedChangeListener mListener;

    public void add(CompoundButton... buttons) {
        for (CompoundButton button : buttons) {
            button.setOnCheckedChangeListener(this);
            mButtons.add(button);
        }
    }

    /**
     * Forgets all buttons.
     */
    public void clear() {
        for (CompoundButton button : mButtons) {
            button.setOnCheckedChangeListener(null);
        }
        mButtons.clear();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (CompoundButton button : mButtons) {
                if (button != buttonView) {
                    button.setChecked(false);
                }
            }
            if (mListener != null) {
                mListener.onButtonCheck(buttonView, mButtons.indexOf(buttonView));
            }
        }
    }

    public void setOnButtonCheckedChangeListener(OnButtonCheckedChangeListener listener) {
        mListener = listener;
    }

    public interface OnButtonCheckedChangeListener {
        void onButtonCheck(CompoundButton button, int index);
    }
}

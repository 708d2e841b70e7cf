/*
 * Shows one hot word string in a recycler row. The text field is null until the matching injector
 * fills it, so setItem only works after injection.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

public class ControllerHotWordHolder extends RecyclerHolder<String> {
    @InjectView
    TextView room_controller_hotword_content;

    public ControllerHotWordHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(String hotWord) {
        // The word is shown as given, without the escaping that other holders apply.
        room_controller_hotword_content.setText(hotWord);
    }
}

/*
 * Abstract controller widget for typing a message. It opens and closes the soft keyboard along
 * with its own show and hide, and sends either when the send view is tapped or when the keyboard's
 * Send action fires. The constructor sets full-screen, auto-hide and unlock responses, and
 * registers the widget as the edit field's toggle and editor-action listener.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.widgets.SoftInputEditText;
import com.quamedor.easyapp.misc.widgets.controller.AutoResponse;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;
import com.quamedor.easyapp.misc.widgets.controller.FullScreenResponse;
import com.quamedor.easyapp.misc.widgets.controller.LockResponse;

/**
 * The OnToggleListener callbacks are not implemented here, so concrete subclasses must supply
 * them.
 */
public abstract class BottomBarInput extends ControllerWidget implements SoftInputEditText.OnToggleListener, TextView.OnEditorActionListener {
    @InjectView
    SoftInputEditText room_controller_bottom_bar_input_edit;

    public BottomBarInput(@NonNull ControllerLayout layout) {
        super(layout, R.layout.activity_room_controller_bottom_bar_input);
        setFullScreenResponse(FullScreenResponse.FullScreen);
        setAutoResponse(AutoResponse.Hide);
        setLockResponse(LockResponse.Unlock);
        room_controller_bottom_bar_input_edit.setOnToggleListener(this);
        room_controller_bottom_bar_input_edit.setOnEditorActionListener(this);
    }

    @Override
    public void hide(boolean bySelf) {
        super.hide(bySelf);
        // The keyboard is hidden after super.hide and shown after super.show, so it follows the
        // widget's own visibility change.
        room_controller_bottom_bar_input_edit.hideSoftInput();
    }

    @Override
    public void show(boolean bySelf) {
        super.show(bySelf);
        room_controller_bottom_bar_input_edit.showSoftInput();
    }

    public String getInput() {
        return room_controller_bottom_bar_input_edit.getText().toString();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;

        // Only the IME Send action is handled, and it goes to the same method as the send view;
        // returning false for any other action leaves it to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            room_controller_bottom_bar_input_send();
            consumed = true;
        }
        return consumed;
    }

    public void setInput(String input) {
        room_controller_bottom_bar_input_edit.setText(input);
    }

    @InjectClick
    protected abstract void room_controller_bottom_bar_input_send();
}

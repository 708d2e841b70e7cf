/*
 * Room top bar that shows a title, one of three definition buttons and one of two follow buttons,
 * and passes every button click to abstract handlers for a subclass. The show methods ask a
 * ViewSwitchHelper to switch its group to the one given view, which keeps the definition choice
 * and the follow choice independent of each other.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;

public abstract class TopBar extends ControllerWidget {
    @InjectView
    View room_controller_top_bar_definition_ed;
    @InjectView
    View room_controller_top_bar_definition_hd;
    @InjectView
    View room_controller_top_bar_definition_sd;
    @InjectView
    View room_controller_top_bar_follow_add;
    @InjectView
    View room_controller_top_bar_follow_remove;
    @InjectView
    TextView room_controller_top_bar_title;

    /**
     * The helpers take the view fields' values when field initializers run, which Java does after
     * the superclass constructor returns; this class never reassigns those fields afterwards.
     */
    private ViewSwitchHelper mDefinitionSwitchHelper =
            new ViewSwitchHelper(room_controller_top_bar_definition_ed, room_controller_top_bar_definition_hd,
                    room_controller_top_bar_definition_sd);
    private ViewSwitchHelper mFollowSwitchHelper =
            new ViewSwitchHelper(room_controller_top_bar_follow_add, room_controller_top_bar_follow_remove);

    public TopBar(@NonNull ControllerLayout controller) {
        super(controller, R.layout.activity_room_controller_top_bar);
    }

    /**
     * Abstract click handlers, one per button, are bound by the generated injector; subclasses
     * supply the actions.
     */
    @InjectClick
    protected abstract void room_controller_top_bar_back();

    @InjectClick
    protected abstract void room_controller_top_bar_definition_ed();

    @InjectClick
    protected abstract void room_controller_top_bar_definition_hd();

    @InjectClick
    protected abstract void room_controller_top_bar_definition_sd();

    @InjectClick
    protected abstract void room_controller_top_bar_follow_add();

    @InjectClick
    protected abstract void room_controller_top_bar_follow_remove();

    @InjectClick
    protected abstract void room_controller_top_bar_live();

    @InjectClick
    protected abstract void room_controller_top_bar_setting();

    public void setTitle(String title) {
        room_controller_top_bar_title.setText(title);
    }

    /**
     * Each show method passes a one-element array, so its helper is switched to a single view of
     * its group.
     */
    public void showDefinitionED() {
        mDefinitionSwitchHelper.switchToView(new View[]{room_controller_top_bar_definition_ed});
    }

    public void showDefinitionHD() {
        mDefinitionSwitchHelper.switchToView(new View[]{room_controller_top_bar_definition_hd});
    }

    public void showDefinitionSD() {
        mDefinitionSwitchHelper.switchToView(new View[]{room_controller_top_bar_definition_sd});
    }

    public void showFollowAdd() {
        mFollowSwitchHelper.switchToView(new View[]{room_controller_top_bar_follow_add});
    }

    public void showFollowRemove() {
        mFollowSwitchHelper.switchToView(new View[]{room_controller_top_bar_follow_remove});
    }
}

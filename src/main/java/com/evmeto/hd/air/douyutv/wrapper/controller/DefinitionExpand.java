/*
 * Builds a picker with one row per stream line, each row holding up to three quality radio
 * buttons. selectDefinition rebuilds every row from a RoomRtmpInfo and registers the buttons with
 * one shared CompoundButtonHelper. When a button is checked, onButtonCheck reads the line name and
 * Definition stored in its tags, passes them to onDefinitionChanged, hides the panel, and then
 * calls onRestart.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.CompoundButtonHelper;
import com.quamedor.easyapp.misc.widgets.controller.AutoResponse;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;

import java.util.List;

import tv.douyu.model.bean.LineBean;
import tv.douyu.model.bean.RoomRtmpInfo;
import tv.douyu.model.enumeration.Definition;

public abstract class DefinitionExpand extends ControllerWidget implements CompoundButtonHelper.OnButtonCheckedChangeListener {
    @InjectView
    LinearLayout room_controller_definition_expand_group;
    /**
     * Holds the buttons of all rows. It is cleared and refilled on every selectDefinition call,
     * and it reports checks back to this object.
     */
    private CompoundButtonHelper mDefinitionHelper;

    public DefinitionExpand(@NonNull ControllerLayout controllerLayout) {
        super(controllerLayout, R.layout.activity_room_controller_definition_expand);
        setAutoResponse(AutoResponse.Hide);

        mDefinitionHelper = new CompoundButtonHelper();
        mDefinitionHelper.setOnButtonCheckedChangeListener(this);
    }

    @Override
    public void onButtonCheck(CompoundButton compoundButton, int checkedId) {
        // Reads the keyed tags written in selectDefinition: the line's real name under R.id.key
        // and the quality under R.id.value.
        onDefinitionChanged((String) compoundButton.getTag(R.id.key),
                (Definition) compoundButton.getTag(R.id.value));
        hide(true);
        onRestart();
    }

    /**
     * rate is matched against each line's real name, and only the matching row gets a checked
     * button. The result joins the RTMP url and live path with a slash; for example, "base" and
     * "live" give "base/live".
     */
    public String selectDefinition(String rate, Definition definition, RoomRtmpInfo roomRtmpInfo) {
        List<LineBean> lineBeans = roomRtmpInfo.getLineBeans();
        LayoutInflater layoutInflater = LayoutInflater.from(room_controller_definition_expand_group.getContext());
        // If the room has no bit-rate options, each row shows only the extreme button, and the
        // reported definition becomes Extreme.
        boolean hasSD = roomRtmpInfo.hasBitRate();

        // Old buttons and rows are removed first, so repeated calls do not stack duplicate rows.
        mDefinitionHelper.clear();
        room_controller_definition_expand_group.removeAllViews();

        for (int i = 0, size = lineBeans.size(); i < size; i++) {
            LineBean lineBean = lineBeans.get(i);
            View lineView = layoutInflater.inflate(R.layout.item_room_controller_definition, room_controller_definition_expand_group, false);

            room_controller_definition_expand_group.addView(lineView);

            TextView room_controller_definition_cdn = (TextView) lineView.findViewById(R.id.room_controller_definition_cdn);
            RadioButton room_controller_definition_sd = (RadioButton) lineView.findViewById(R.id.room_controller_definition_sd);
            RadioButton room_controller_definition_hd = (RadioButton) lineView.findViewById(R.id.room_controller_definition_hd);
            RadioButton room_controller_definition_ed = (RadioButton) lineView.findViewById(R.id.room_controller_definition_ed);

            room_controller_definition_cdn.setText(lineBean.line_name);

            String line = lineBean.line_real_name;

            if (!hasSD) {
                definition = Definition.Extreme;
                room_controller_definition_sd.setVisibility(View.GONE);
                room_controller_definition_hd.setVisibility(View.GONE);
                room_controller_definition_ed.setTag(rate);
                room_controller_definition_ed.setTag(R.id.key, line);
                room_controller_definition_ed.setTag(R.id.value, Definition.Extreme);
                if (rate.equals(line)) {
                    room_controller_definition_ed.setChecked(true);
                }
            } else {
                room_controller_definition_sd.setTag(rate);
                room_controller_definition_sd.setTag(R.id.key, line);
                room_controller_definition_sd.setTag(R.id.value, Definition.Standard);
                room_controller_definition_hd.setTag(rate);
                room_controller_definition_hd.setTag(R.id.key, line);
                room_controller_definition_hd.setTag(R.id.value, Definition.High);
                room_controller_definition_ed.setTag(rate);
                room_controller_definition_ed.setTag(R.id.key, line);
                room_controller_definition_ed.setTag(R.id.value, Definition.Extreme);

                if (rate.equals(line)) {
                    // The button matching the incoming definition is checked. Any other value
                    // leaves the row unchecked.
                    switch (definition) {
                        case Standard:
                            room_controller_definition_sd.setChecked(true);
                            break;
                        case High:
                            room_controller_definition_hd.setChecked(true);
                            break;
                        case Extreme:
                            room_controller_definition_ed.setChecked(true);
                            break;
                    }
                }
            }

            // All three buttons are added even when two are hidden.
            mDefinitionHelper.add(room_controller_definition_sd, room_controller_definition_hd, room_controller_definition_ed);
        }

        // With an empty line list the loop never runs, so the definition passed in is reported
        // unchanged, even when there are no bit rates.
        onDefinitionChanged(rate, definition);
        return roomRtmpInfo.getRtmpUrl() + "/" + roomRtmpInfo.getRtmpLive();
    }

    protected abstract void onDefinitionChanged(String rate, Definition definition);

    protected abstract void onRestart();
}

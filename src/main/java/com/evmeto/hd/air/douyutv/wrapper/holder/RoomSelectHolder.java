/*
 * Extends RoomHolder with a selection flag; setSelected also shows the room_selectable view, or
 * sets it GONE when unselected so it takes no space.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;

import com.evmeto.hd.air.douyutv.R;

public class RoomSelectHolder extends RoomHolder {
    private View room_selectable;
    private boolean mSelected = false;

    public RoomSelectHolder(View itemView) {
        super(itemView);
        room_selectable = itemView.findViewById(R.id.room_selectable);
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        room_selectable.setVisibility(mSelected ? View.VISIBLE : View.GONE);
    }
}

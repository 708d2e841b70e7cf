/*
 * Backs a draggable grid of channel tabs kept in a ChannelItem list, which callers can also reach
 * through the public field and getChannels. addChannel, moveItem and removeItem edit that list,
 * set the changed flag that isChanged reports, and refresh the grid. setRemovePosition marks a
 * cell as blank first, and removeItem then deletes it. getView draws special cells from this
 * shared state: the first cell is disabled, and the cell just dropped, the last cell when
 * hasAddItem is false, and the cell pending removal are drawn blank.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.manage.ChannelItem;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.ToastHelper;

import java.util.List;

public class DragAdapter extends BaseAdapter {
	private static final String TAG = "DragAdapter";
	private Context context;
	public List<ChannelItem> channels;
	private TextView itemText;
	private int dropPosition;
	private boolean hideSelected = false;
	private boolean pendingHighlight = false;
	private boolean changed = false;
	boolean hasAddItem = true;

	public DragAdapter(Context context, List<ChannelItem>  channles) {
		this.context = context;
		this.channels = channles;
	}

	@Override
	public int getCount() {
        return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannelItem(position);
	}

    public ChannelItem getChannelItem(int position) {
        if (channels == null || channels.size() == 0) {
            return null;
        }
        return channels.get(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so each cell starts
		// from the layout's default state.
		convertView = LayoutInflater.from(this.context).inflate(
				R.layout.channel_item, null);
		itemText = (TextView) convertView.findViewById(R.id.text_item);
		if (DeviceUtils.isSamsungN900()) {
			itemText.getLayoutParams().width = 150;
			itemText.getLayoutParams().height = 60;
			itemText.setTextSize(12);
		}
		ChannelItem item = getChannelItem(position);
		itemText.setText(item.getName());
		if (position == 0) {
		    itemText.setEnabled(false);
        }
		// After a move, the drop cell is drawn empty and selected only once. Clearing
		// pendingHighlight makes the next refresh draw it normally, and setHideSelected(true)
		// turns this off.
		if ((pendingHighlight) && (position == dropPosition) && (!hideSelected)) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
			pendingHighlight = false;
		}
		
		if (!hasAddItem && (position == channels.size() -1)) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
		}

		if (removePosition == position) {
			itemText.setText("");
		}

		return convertView;
	}

	public boolean addChannel(ChannelItem item) {
		// The list is capped at 12 entries. At the cap a toast is shown, nothing is added, and
		// false is returned.
		if (channels.size() >= 12) {
		    ToastHelper.getInstance().showToast(context, "已添加到最大值");
			return false;
		}

		channels.add(item);
		changed = true;
		notifyDataSetChanged();
		return true;
	}
	
	public int removePosition = -1;

	public void moveItem(int fromPosition, int toPosition) {
		dropPosition = toPosition;
		ChannelItem removeItem = getChannelItem(fromPosition);
		// Inserting before removing keeps the indexes right. Moving 1 to 3 in [A,B,C,D,E]: adding
		// B at 4 gives [A,B,C,D,B,E], and removing index 1 gives [A,C,D,B,E]. Moving 3 to 1:
		// adding D at 1 gives [A,D,B,C,D,E], which shifts the old copy to 4, so fromPosition + 1
		// is removed.
		if (fromPosition < toPosition) {
		      channels.add(toPosition + 1, removeItem);

		      channels.remove(fromPosition);
		}else {
		      channels.add(toPosition, removeItem);

		      channels.remove(fromPosition + 1);
		}

		pendingHighlight = true;
		changed = true;
		notifyDataSetChanged();
	}

	public List<ChannelItem> getChannels() {
		return channels;
	}

	public void setRemovePosition(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public  void  removeItem() {
		// Expects setRemovePosition to have set a valid index first. Resetting removePosition to
		// -1 stops any cell from staying blank.
		channels.remove(removePosition);
		removePosition = -1;
		changed = true;
		notifyDataSetChanged();
	}

    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;
    }

    public void setHideSelected(boolean hideSelected) {
        this.hideSelected = hideSelected;
    }

    public boolean isHasAddItem() {
        return hasAddItem;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setHasAddItem(boolean hasAddItem) {
        this.hasAddItem = hasAddItem;
    }
}

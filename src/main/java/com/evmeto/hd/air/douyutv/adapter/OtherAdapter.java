/*
 * Lists channel items as text cells backed by the items list, which the adapter reads and also
 * edits in place. getView inflates a fresh channel_item view on each call and fills its text from
 * getChannelItem. Two states blank a cell's text but keep its slot: the last item when
 * showLastItem is false, and the cell at selectedPosition. addItem, setSelectedPosition and
 * removeSelectedItem change that state and then call notifyDataSetChanged so the list redraws;
 * setItems and setShowLastItem do not.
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

import java.util.List;

public class OtherAdapter extends BaseAdapter {
    private Context context;
    public List<ChannelItem> items;
    boolean showLastItem = true;
    /**
     * -1 means no cell is selected, since no position in getView matches it.
     */
    public int selectedPosition = -1;// 选中的position

    public OtherAdapter(Context context, List<ChannelItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannelItem(position);
    }

    public ChannelItem getChannelItem(int position) {
        // A null or empty list gives null instead of calling get.
        if (null != items && items.size() != 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    private TextView itemTextView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.channel_item, null);
        itemTextView = ((TextView) convertView.findViewById(R.id.text_item));
        if (DeviceUtils.isSamsungN900()) {
            // Fixed pixel sizes on that device: 150 by 60 pixels, with text at 12 sp.
            itemTextView.getLayoutParams().width = 150;
            itemTextView.getLayoutParams().height = 60;
            itemTextView.setTextSize(12);
        }
        ChannelItem channel = getChannelItem(position);

        itemTextView.setText(channel.getName());

        /**  变化显示  */
        if (!showLastItem && position == items.size() - 1) {
            itemTextView.setText("");
        }
        if (this.selectedPosition == position) {
            itemTextView.setText("");
        }

        return convertView;
    }

    /** 获取频道列表 */
    public List<ChannelItem> getItems() {
        return items;
    }

    /** 添加频道 */
    public void addItem(ChannelItem channel) {
        items.add(channel);
        notifyDataSetChanged();
    }

    /** 设置选中的position，并且更新改变数据源    */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;

        notifyDataSetChanged();
    }

    /** 删除选中的position item，并且更新改变数据源  */
    public void removeSelectedItem() {
        // Needs selectedPosition to be a valid index; after removal it goes back to -1 so no
        // remaining cell stays blanked.
        this.items.remove(this.selectedPosition);
        this.selectedPosition = -1;

        notifyDataSetChanged();
    }

    public void setItems(List<ChannelItem> items) {
        // Nothing is redrawn here, so call notifyDataSetChanged after swapping the list.
        this.items = items;
    }

    public boolean getShowLastItem() {
        return showLastItem;
    }

    public void setShowLastItem(boolean showLastItem) {
        this.showLastItem = showLastItem;
    }

}

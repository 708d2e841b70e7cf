/*
 * Binds live rooms to grid cells that show a 16:9 cover loaded with Ion, the room name, the host
 * nickname and the online count. Views are found once per inflated cell and kept in a ViewHolder
 * set as the view's tag.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.bean.LiveBean;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class LiveGridAdapter extends BaseGridAdapter<LiveBean> {

    private LayoutInflater inflater = null;

    public LiveGridAdapter(List<LiveBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = getInflater(parent.getContext()).inflate(R.layout.fragment_live_item,
                    parent, false);
            viewHolder.layout = (LinearLayout) view;
            viewHolder.coverView = (ImageView) view.findViewById(R.id.cover_iv);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.nicknameView = (TextView) view
                    .findViewById(R.id.live_nickname);
            viewHolder.onlinesView = (TextView) view
                    .findViewById(R.id.live_onlies);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        DisplayMetrics dm = parent.getContext().getResources()
                .getDisplayMetrics();
        // The cover size is recomputed on every bind. With 1280 px and density 2, (1280 - 80) / 3
        // - 32 gives 368 px wide, and 368 / 1.7777778 gives 207 px tall.
        viewHolder.coverView.getLayoutParams().width = (int) ((dm.widthPixels - 40 * dm.density) / 3 - dm.density * 16);
        viewHolder.coverView.getLayoutParams().height =
                (int) (((ImageView) viewHolder.coverView).getLayoutParams().width / 1.7777778f);

        // There is no getCount guard here, so position must lie within the list.
        LiveBean item = this.getItem(position);
        viewHolder.nameView.setText(item.getName());
        viewHolder.nicknameView.setText(item.getNick());

        // Counts above 10000 are shown in units of ten thousand
        if (Integer.valueOf(item.getOnline()) > 10000) {
            double wanCount = (double) Integer.valueOf(item.getOnline()) / (double) 10000;
            viewHolder.onlinesView.setText(String.format("%2.1f", wanCount) + "万");
        } else {
            viewHolder.onlinesView.setText(item.getOnline());
        }

        Ion.with(viewHolder.coverView).error(R.drawable.image_error_16_9)
                .placeholder(R.drawable.image_loading_16_9)
                .animateIn(R.anim.loading_fade_in).load(item.getSrc());

        return view;
    }

    private class ViewHolder {
        LinearLayout layout;
        ImageView coverView;
        TextView nameView;
        TextView nicknameView;
        TextView onlinesView;
    }
}

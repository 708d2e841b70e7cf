/*
 * Fills live-room grid cells from SearchBean items with a name, nickname, online count and a cover
 * image that Ion loads with loading and error drawables. The cover size is set once, when a cell
 * is first inflated, and recycled cells keep that size.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.bean.SearchBean;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class SearchAdapter extends BaseGridAdapter<SearchBean> {
    public SearchAdapter(List<SearchBean> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.fragment_live_item, null);
            // Fits three covers per row: the screen width minus 72 dp is split by three, and the
            // height keeps a 16:9 shape. At 1080 px wide and density 3, (1080 - 216) / 3 gives 288
            // px wide and 288 / 1.7778 gives about 162 px tall.
            DisplayMetrics dm = parent.getContext().getResources().getDisplayMetrics();
            ((ImageView) convertView.findViewById(R.id.cover_iv)).getLayoutParams().width =
                    (int) (dm.widthPixels - dm.density * 72.0F) / 3;
            ((ImageView) convertView.findViewById(R.id.cover_iv)).getLayoutParams().height =
                    (int) (((ImageView) convertView.findViewById(R.id.cover_iv)).getLayoutParams().width / 1.77777777f);
        }

        SearchBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.live_nickname)).setText(bean.getNick());
        ((TextView) convertView.findViewById(R.id.live_onlies)).setText(bean.getOnline());
        // Counts above 10000 are shown in units of 万 with one decimal, so 12345 becomes "1.2万",
        // while exactly 10000 is shown as it is. A non-numeric online string makes Integer.valueOf
        // throw NumberFormatException.
        if (Integer.valueOf(bean.getOnline()) > 10000) {
            double onlies = Integer.valueOf(bean.getOnline()) / 10000.0;
            ((TextView) convertView.findViewById(R.id.live_onlies)).setText(String.format("%2.1f", onlies) + "万");
        } else {
            ((TextView) convertView.findViewById(R.id.live_onlies)).setText(bean.getOnline());
        }

        Ion.with((ImageView) convertView.findViewById(R.id.cover_iv))
                .error(R.drawable.image_error_16_9)
                .placeholder(R.drawable.image_loading_16_9)
                .animateIn(R.anim.loading_fade_in)
                .load(bean.getSrc());
        return convertView;
    }
}

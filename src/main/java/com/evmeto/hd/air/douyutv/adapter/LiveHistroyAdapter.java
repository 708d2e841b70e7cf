/*
 * Binds watch-history entries to grid cells that show the room name, the host nickname, the last
 * viewing time formatted by DateTools, and a 16:9 cover loaded with Ion.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.bean.LiveHistroyBean;
import com.evmeto.hd.air.douyutv.util.DateTools;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class LiveHistroyAdapter extends BaseGridAdapter<LiveHistroyBean> {

	private LayoutInflater inflater = null;

	public LiveHistroyAdapter(List<LiveHistroyBean> list) {
		super(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = getInflater(parent.getContext()).inflate(
					R.layout.fragment_history_item, parent, false);

			// Sizing happens only when a cell is inflated, taking a third of the width after 40
			// dp. With 1280 px and density 2, (1280 - 80) / 3 - 32 gives 368 px wide and 207 px
			// tall.
			DisplayMetrics dm = parent.getContext().getResources()
					.getDisplayMetrics();
			((ImageView) view.findViewById(R.id.cover_iv)).getLayoutParams().width = (int) ((dm.widthPixels - dm.density * 40) / 3 - dm.density * 16);
			((ImageView) view.findViewById(R.id.cover_iv)).getLayoutParams().height = (int) (((ImageView) view
					.findViewById(R.id.cover_iv)).getLayoutParams().width / 1.7777778f);
		}
		if (getCount() >= 1) {
			LiveHistroyBean item = this.getItem(position);

			// Views are looked up again on every bind, because no holder is kept on the cell.
			TextView nameView = (TextView) view.findViewById(R.id.name_tv);
			ImageView coverView = (ImageView) view.findViewById(R.id.cover_iv);
			TextView nicknameView = (TextView) view
					.findViewById(R.id.live_nickname);
			TextView timeView = (TextView) view
					.findViewById(R.id.live_last_time);

			nameView.setText(item.getRoomName());
			nicknameView.setText(item.getNincName());
			timeView.setText(DateTools.formatTime(item.getLastTime()));

			Ion.with(coverView)
					.error(R.drawable.image_error_16_9)
					.placeholder(R.drawable.image_loading_16_9)
					.animateIn(R.anim.loading_fade_in).load(item.getRoomSrc());
		}

		return view;
	}
}

/*
 * Binds game categories to grid cells that show a name and a cover loaded with Ion. Each cell's
 * view is tagged with its GameBean.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.bean.GameBean;
import com.evmeto.hd.air.douyutv.util.DisPlayUtil;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class GameCategoryAdapter extends BaseGridAdapter<GameBean> {

	public GameCategoryAdapter(List<GameBean> list) {
		super(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = getInflater(parent.getContext()).inflate(R.layout.fragment_game_item, parent, false);

			// Sized only at inflation, six covers to a row after taking 20 dp per cover off the
			// screen width. With 1280 px and density 2, (1280 - 240) / 6 gives 173 px wide, and
			// 173 / 0.7 gives 247 px tall.
			int windowsWidth = DisPlayUtil.getScreenWidth(parent.getContext());
			((ImageView) view.findViewById(R.id.cover_iv)).getLayoutParams().width = (int) (windowsWidth - (DisPlayUtil.getDensity(parent.getContext())* 10* 2 * 6)) / 6;
			((ImageView) view.findViewById(R.id.cover_iv)).getLayoutParams().height = (int) (((ImageView) view
					.findViewById(R.id.cover_iv)).getLayoutParams().width / 0.7f);
		}
		if (getCount() >= 1) {
			GameBean item = this.getItem(position);

			TextView nameView = (TextView) view.findViewById(R.id.name_tv);
			ImageView coverView = (ImageView) view.findViewById(R.id.cover_iv);

			view.setTag(item);

			nameView.setText(item.getName());

			Ion.with(coverView).error(R.drawable.image_error_2_3)
					.placeholder(R.drawable.image_loading_2_3)
					.animateIn(R.anim.loading_fade_in).load(item.getSrc());
		}
		return view;
	}

}

/*
 * Binds chat messages to rows that each show a nickname and a text. A ViewHolder is stored as the
 * tag of each recycled row, so its views are looked up only once. A row whose sender nickname
 * equals the "nickname" string held by UserInfoManger is labeled as the user's own and tinted
 * orange. Other rows show the sender's name in black with grey text.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.danmaku.bean.DanmakuBean;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {
	private Context context;
	private List<DanmakuBean> beans;

	public ChatListAdapter(Context context, List<DanmakuBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown until a list is supplied.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers must read messages from their own list rather than
		// through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item, null);
			viewHolder.nicknameView = ((TextView) convertView.findViewById(R.id.nickname_txt));
			viewHolder.contentView = ((TextView) convertView.findViewById(R.id.content_txt));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DanmakuBean bean = beans.get(position);
		// Own messages are shown as "me" and highlighted
		if (bean.getNickName().equals(UserInfoManger.getInstance().getString2("nickname"))) {
			viewHolder.nicknameView.setText("我:");
			viewHolder.nicknameView.setTextColor(parent.getResources().getColor(R.color.orange_color));
			viewHolder.contentView.setTextColor(parent.getResources().getColor(R.color.orange_color));
		} else {
			viewHolder.nicknameView.setText(bean.getNickName() + ":");
			viewHolder.nicknameView.setTextColor(parent.getResources().getColor(R.color.black_text));
			viewHolder.contentView.setTextColor(parent.getResources().getColor(R.color.grey_text));
		}
		viewHolder.contentView.setText(bean.getContent());
		return convertView;
	}

	private class ViewHolder {
		TextView nicknameView;
		TextView contentView;

		private ViewHolder() {
		}
	}
}

/*
 * Shows followed rooms in a grid with a delete mode, in which every cell shakes and shows a delete
 * button. Pressing that button removes the room from the working list and sends the handler
 * message 7 with the room's numeric id as arg1. A backup copy lets callers keep or roll back
 * edits. syncRooms(false) copies the working list into the backup, and syncRooms(true) restores
 * both the working list and the inherited items from the backup.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.bean.RoomBean;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends BaseGridAdapter<RoomBean> {

	private LayoutInflater inflater = null;

	List<RoomBean> rooms;
	private List<RoomBean> backupRooms;
	private boolean deleteMode = false;

	/**
	 * Must be set through setHandler before any delete button is pressed, because the click sends
	 * its message through it.
	 */
	Handler handler;

	public FollowListAdapter(List<RoomBean> rooms) {
		super(rooms);
		this.rooms = rooms;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setBackupRooms(List<RoomBean> rooms) {
		this.backupRooms = copyList(rooms);
	}

	/**
	 * Copies only the list, so the backup and the working list share the same RoomBean objects.
	 * origin must not be null.
	 */
	private List<RoomBean> copyList(List<RoomBean> origin) {
		List<RoomBean> rooms = new ArrayList<RoomBean>();
		for (RoomBean bean : origin) {
			rooms.add(bean);
		}
		return rooms;
	}

	public void syncRooms(boolean isFromBackup) {
		// Returns early only when both lists are null. The list being copied from must itself be
		// non-null.
		if (backupRooms == null && rooms == null) {
			return;
		}
		if (isFromBackup) {
			rooms = copyList(backupRooms);
			items = rooms;
		} else {
			backupRooms = copyList(rooms);
		}
	}

	public void clearRooms() {
		rooms = null;
		backupRooms = null;
	}

	public Animation createShakeAnimation(int cyc) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
		translateAnimation.setInterpolator(new CycleInterpolator(cyc));
		translateAnimation.setDuration(1000);
		translateAnimation.setRepeatCount(100);
		return translateAnimation;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = getInflater(parent.getContext()).inflate(
					R.layout.fragment_following_item, parent, false);

			// The cover is sized only when the cell is inflated. With a 1280 px width and density
			// 2, (1280 - 120) / 3 - 32 gives 354 px wide, and 354 / 1.7777778 gives 199 px tall, a
			// 16:9 frame.
			DisplayMetrics dm = parent.getContext().getResources()
					.getDisplayMetrics();
			((ImageView) view.findViewById(R.id.cover_iv)).getLayoutParams().width = (int) ((dm.widthPixels - dm.density * 60) / 3 - dm.density * 16);
			((ImageView) view.findViewById(R.id.cover_iv)).getLayoutParams().height = (int) (((ImageView) view
					.findViewById(R.id.cover_iv)).getLayoutParams().width / 1.7777778f);
		}

		// A new shake animation is loaded on each bind, and setFillAfter keeps its last frame
		// applied after it ends.
		Animation animation = AnimationUtils.loadAnimation(parent.getContext(),
				R.anim.anim_follow_shake);
		animation.reset();
		animation.setFillAfter(true);

		// Both branches run on every bind, so a recycled cell never keeps the other mode's button
		// or animation.
		if (deleteMode) {
			((ImageView) view.findViewById(R.id.pad_follow_del))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) view.findViewById(R.id.following_container))
					.startAnimation(animation);
		} else {
			((RelativeLayout) view.findViewById(R.id.following_container))
					.clearAnimation();
			((ImageView) view.findViewById(R.id.pad_follow_del))
					.setVisibility(View.GONE);
		}
		if (getCount() >= 1) {
			RoomBean item = this.getItem(position);

			TextView nameView = (TextView) view.findViewById(R.id.name_tv);
			ImageView coverView = (ImageView) view.findViewById(R.id.cover_iv);
			((ImageView) view.findViewById(R.id.pad_follow_del))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// position is the value captured when this listener was set. Removing
							// the room from rooms and then refreshing rebinds each cell with its
							// new position.
							RoomBean bean = getItem(position);
							Message message = handler.obtainMessage(7,
									Integer.parseInt(bean.getId()), 0);
							rooms.remove(position);
							handler.sendMessage(message);
							notifyDataSetChanged();
						}
					});

			TextView nicknameView = (TextView) view
					.findViewById(R.id.live_nickname);
			TextView onliesView = (TextView) view
					.findViewById(R.id.live_onlies);

			nameView.setText(item.getName());
			nicknameView.setText(item.getNick());
			// Counts above 10000 are shown in units of ten thousand
			if (Integer.valueOf(item.getOnline()) > 10000) {
				double wanCount = (double) Integer.valueOf(item.getOnline())
						/ (double) 10000;
				onliesView.setText(String.format("%2.1f", wanCount) + "万");
			} else {
				onliesView.setText(item.getOnline());
			}
			Ion.with(coverView).error(R.drawable.image_error_16_9)
					.placeholder(R.drawable.image_loading_16_9)
					.animateIn(R.anim.loading_fade_in).load(item.getCover());
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}

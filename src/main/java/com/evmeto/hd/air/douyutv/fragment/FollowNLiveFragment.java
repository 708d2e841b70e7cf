/*
 * Shows the user's followed rooms in a pull-to-refresh grid and supports a delete mode for
 * unfollowing rooms, driven by integer message codes. initView binds the views and builds a fresh
 * list, adapter and Handler. It then either shows an empty state (no network, not logged in) or
 * calls loadData, whose callback filters rooms by state into roomList and refreshes the adapter.
 * Codes from onStatusChanged and from the handler passed to the adapter are processed on
 * uiHandler, which toggles delete mode, queues room ids in pendingRoomIds and sends one unfollow
 * request per queued id on commit. dataReady gates forwarding of status codes; a successful load,
 * code 13 or a completed login sets it.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.activity.MainActivity;
import com.evmeto.hd.air.douyutv.adapter.FollowListAdapter;
import com.evmeto.hd.air.douyutv.adapter.LiveGridAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.bean.RoomBean;
import com.evmeto.hd.air.douyutv.callback.FollowListCallback;
import com.evmeto.hd.air.douyutv.callback.FollowingdelCallback;
import com.evmeto.hd.air.douyutv.command.LoginError;
import com.evmeto.hd.air.douyutv.dialog.UserInfoFragment;
import com.evmeto.hd.air.douyutv.dialog.UserInfoFragment.OnLoginBack;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FollowNLiveFragment extends SoraFragment {
	private static final String TAG = "FollowNLiveFragment";
	protected boolean loading = false;
	protected int pageIndex = 0;
	protected LiveGridAdapter liveAdapter = null;

	private int scrollOffset = 0;

	/**
	 * Overlay the grid shows while its adapter is empty; showExceptionView also reuses it for the
	 * loading, error and retry states.
	 */
	View absEmptyView;
	/**
	 * Separate panel with message text and a login button, shown by showEmptyState in place of
	 * absEmptyView.
	 */
	View emptyView;
	Boolean needReload;
	PullToRefreshGridView refreshGridView;
	private GridView gridView;
	protected FollowListAdapter followAdapter = null;

	/**
	 * Rooms with state 2 or 0, accumulated across loads and cleared only on pull-down.
	 */
	protected List<RoomBean> roomList = null;
	/**
	 * Set that drops rooms already added to roomList, so a reload of the same range appends
	 * nothing twice; it depends on RoomBean equality.
	 */
	HashSet<RoomBean> loadedRooms;
	/**
	 * Room ids queued by code 7 for unfollowing; code 6 sends them and code 11 discards them.
	 */
	List<Integer> pendingRoomIds = new ArrayList<Integer>();
	boolean hasLoadedAll = false;
	/**
	 * Gate for onStatusChanged: while false, every code except 13 is dropped instead of posted to
	 * uiHandler.
	 */
	boolean dataReady = false;

	public static FollowNLiveFragment newInstance() {
		FollowNLiveFragment f = new FollowNLiveFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pad_fragment_live_item, container,
				false);
		return v;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	/**
	 * Builds a centred, short custom toast from view_toast; getActivity() is dereferenced, so the
	 * fragment must be attached.
	 */
	public void showToast(String msg) {
		Toast toast = new Toast(getActivity());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.view_toast, null, false);
		((TextView) view.findViewById(R.id.toast_content)).setText(msg);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * initView reads getView(), so it has to run after onCreateView has returned the inflated
	 * layout.
	 */
	@Override
	protected void afterBind(Bundle savedInstanceState) {

		super.afterBind(savedInstanceState);
		Log.e(TAG, "onPostCreate");
		initView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Reconfigures message, retry text, spinner and image inside v for types 0 to 4; any other
	 * type leaves v unchanged.
	 */
	protected void showExceptionView(View v, int type) {
		switch (type) {
		case 0: // Empty
			((TextView) v.findViewById(R.id.exception_msg)).setText(" 没有数据,");
			((TextView) v.findViewById(R.id.exception_try)).setText("重试");
			v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.exception_img))
					.setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.exception_try))
					.setOnClickListener(new OnClickListener() {
						// Retry always targets absEmptyView, whatever v was, switching it to
						// loading before reloading.
						@Override
						public void onClick(View v) {
							showExceptionView(absEmptyView, 2);
							loadData(0);
						}
					});
			((ImageView) v.findViewById(R.id.exception_img))
					.setImageResource(R.drawable.image_info);
			break;

		case 1: // Error
			((TextView) v.findViewById(R.id.exception_msg)).setText(" 加载失败,");
			((TextView) v.findViewById(R.id.exception_try)).setText("重试");
			v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.exception_img))
					.setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.exception_try)).setClickable(true);
			((TextView) v.findViewById(R.id.exception_try))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showExceptionView(absEmptyView, 2);
							loadData(0);
						}
					});

			((ImageView) v.findViewById(R.id.exception_img))
					.setImageResource(R.drawable.image_error);
			break;

		case 2: // Loading
			((TextView) v.findViewById(R.id.exception_msg)).setText(" 正在加载");
			((TextView) v.findViewById(R.id.exception_try)).setText("");
			v.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
			((ImageView) v.findViewById(R.id.exception_img))
					.setVisibility(View.GONE);
			break;
		case 3: // network
			((TextView) v.findViewById(R.id.exception_msg)).setText("网络已断开");
			((TextView) v.findViewById(R.id.exception_try)).setText("");
			v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
			v.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);
			break;
		case 4: // not logged in
			((TextView) v.findViewById(R.id.exception_msg)).setText("未登录");
			((TextView) v.findViewById(R.id.exception_try)).setText("");
			v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
			v.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Issues one delete request per id without waiting for any of them; only a status equal to the
	 * expected success text is logged, and errors reach only the base callback's onError.
	 */
	private void removeFollows(List<Integer> rooms) {
		for (int room : rooms) {
			APIInvoke.getInstance().deleteFollow(getAppContext(),
					String.valueOf(room), new FollowingdelCallback() {
						@Override
						public void onData(String status) {
							super.onData(status);
							if ("取消关注成功".equals(status)) {
								LogUtil.d(TAG, "remove Follow success");
							}
						}

						@Override
						public void onError(String msg) {
							super.onError(msg);
						}

					});
		}

	}

	@Override
	public void onStatusChanged(int msgType) {
		super.onStatusChanged(msgType);
		// Example: code 5 arriving before any load succeeds is dropped, while code 13 sets the
		// gate first so it is posted; the handler then closes the gate again.
		if (msgType == 13) {
			dataReady = true;
		}
		// uiHandler stays null until initView has run once.
		if (uiHandler != null && dataReady) {
			uiHandler.sendEmptyMessage(msgType);
		}
	}

	/**
	 * Replaced on every initView call, so codes go to the handler bound to the latest adapter.
	 */
	private Handler uiHandler = null;

	/**
	 * Rebuilds roomList, the adapter, the dedupe set and the handler from scratch. It runs from
	 * afterBind and again for code 13, which discards any rooms held before.
	 */
	protected void initView() {
		this.refreshGridView = (PullToRefreshGridView) getView()
				.findViewById(R.id.live_gv);
		this.absEmptyView = getView().findViewById(R.id.abs_empty_view);
		this.emptyView = getView().findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		// The grid swaps in absEmptyView by itself whenever the adapter has no items.
		refreshGridView.setEmptyView(absEmptyView);
		roomList = new ArrayList<RoomBean>();
		followAdapter = new FollowListAdapter(roomList);
		this.loadedRooms = new HashSet<RoomBean>();
		refreshGridView.setVisibility(View.VISIBLE);
		gridView = refreshGridView.getRefreshableView();
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				showToast("主播正在赶来的路上！");
			}
		});

		// BOTH enables the pull-down and pull-up gestures handled by the two callbacks below.
		refreshGridView.setMode(Mode.BOTH);
		refreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils
						.formatDateTime(
								getAppContext(),
								System.currentTimeMillis(),
								655872);
				// 设置刷新时显示的label

				refreshGridView.getLoadingLayoutProxy().setRefreshingLabel(
						"正在刷新");
				refreshGridView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
				refreshGridView.getLoadingLayoutProxy().setReleaseLabel(
						"释放开始刷新");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后刷新时间:" + label);
				// Pull-down clears both the list and the dedupe set first, so the grid is rebuilt
				// entirely from the new response.
				needReload = true;
				roomList.clear();
				loadedRooms.clear();
				loadData(100);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils
						.formatDateTime(
								getAppContext(),
								System.currentTimeMillis(),
								655872);
				// 设置刷新时显示的label

				refreshGridView.getLoadingLayoutProxy().setRefreshingLabel(
						"正在加载");
				refreshGridView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
				refreshGridView.getLoadingLayoutProxy().setReleaseLabel(
						"释放开始加载");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后加载时间:" + label);
				// Pull-up keeps roomList and loadedRooms, so only rooms not seen before get
				// appended.
				needReload = true;
				loadData(100);

			}
		});

		gridView.setAdapter(followAdapter);
		uiHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (followAdapter == null) {
					return;
				}
				switch (msg.what) {
				// Code 4 only switches the adapter into delete mode; data is untouched.
				case 4:
					followAdapter.setDeleteMode(true);
					followAdapter.notifyDataSetChanged();
					break;
				// Code 5 syncs with true and leaves delete mode, then shows the empty panel if
				// nothing remains, or hides it otherwise.
				case 5:
					followAdapter.syncRooms(true);
					followAdapter.setDeleteMode(false);
					followAdapter.notifyDataSetChanged();
					if (followAdapter.getCount() == 0) {
						showEmptyState("你关注的主播都在直播", false);
					} else {
						emptyView.setVisibility(View.GONE);
					}
					break;
				// Code 6 commits: sends an unfollow for each queued id, then clears the queue. The
				// clear must come after removeFollows, whose loop reads the list. It then syncs
				// with false and calls the application's login().
				case 6:
					hasLoadedAll = true;
					removeFollows(pendingRoomIds);
					pendingRoomIds.clear();
					followAdapter.setDeleteMode(false);
					followAdapter.notifyDataSetChanged();
					followAdapter.syncRooms(false);
					if (followAdapter.getCount() == 0) {
						showEmptyState("你关注的主播都在直播", false);
					}
					SoraApplication.getInstance().login();
					break;
				// Code 7 queues msg.arg1 as a room id; the list does not filter repeats, so an id
				// queued twice gets two requests.
				case 7:
					if (followAdapter.getCount() == 0) {
						showEmptyState("你关注的主播都在直播", false);
					}
					pendingRoomIds.add(msg.arg1);
					break;
				// Code 11 discards every queued id without sending any.
				case 11:
					pendingRoomIds.clear();
					if (followAdapter.getCount() == 0) {
						showEmptyState("你关注的主播都在直播", false);
					}
					break;
				// Code 13 rebuilds the view state and closes the gate until a load succeeds, a
				// login completes or another 13 arrives.
				case 13:
					initView();
					dataReady = false;
				}
				super.handleMessage(msg);
			}
		};
		// Must follow the assignment of uiHandler, otherwise the adapter would receive null.
		followAdapter.setHandler(uiHandler);
		// With no network, the disconnected panel is shown. Otherwise loading proceeds if the user
		// is logged in or the token has not expired, and the login button appears only when both
		// tests fail.
		if (!((SoraApplication) getActivity().getApplication())
				.isNetworkAvailable()) {
			showEmptyState("网络连接已断开", false);
		} else if (UserInfoManger.getInstance().isLoggedIn()
				|| !UserInfoManger.getInstance().isTokenExpired()) {
			loadData(100);
		} else {
			showEmptyState("没有登录哟", true);
		}
	}

	/**
	 * Always requests with the fixed arguments 0, 100 and 0 whatever pageSize is, so every call
	 * fetches the same range; pull-up relies on loadedRooms to skip repeats.
	 */
	protected void loadData(int pageSize) {
		APIInvoke.getInstance().getFollowList(SoraApplication.getInstance(), 0,
				100, createCallback(), 0);
	}

	protected FollowListCallback createCallback() {
		return new FollowListCallback() {

			@Override
			public void onStart() {
				// Only warns; the request still goes ahead.
				if (!((SoraApplication) getActivity().getApplication())
						.isNetworkAvailable()) {
					ToastHelper.getInstance().showNetworkErrorToast(
							getAppContext());
				}
			}

			@Override
			public void onError(String errorMessage) {
				// Same login test as initView. Both branches end the refresh animation so the grid
				// can be pulled again.
				if (UserInfoManger.getInstance().isLoggedIn()
						|| !UserInfoManger.getInstance().isTokenExpired()) {
					showExceptionView(absEmptyView, 1);
					refreshGridView.onRefreshComplete();
					Log.e(TAG, "failed:" + errorMessage);
				} else {
					showEmptyState("没有登录哟", true);
					refreshGridView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(List<RoomBean> data) {
				// Rooms with state 1 are gathered only to choose which empty message to show.
				List<RoomBean> offairRooms = new ArrayList<RoomBean>();
				// Example: data with states 0 (already loaded), 2 and 1 adds just the state-2 room
				// to roomList and the state-1 room to offairRooms. The && short-circuits, so
				// state-1 rooms never enter loadedRooms.
				for (RoomBean room : data) {
					if (("2".equals(room.getState()) || "0".equals(room
							.getState())) && loadedRooms.add(room)) {
						roomList.add(room);
					}
					if ("1".equals(room.getState())) {
						offairRooms.add(room);
					}
				}
				// A successful load opens the status gate.
				dataReady = true;
				followAdapter.setBackupRooms(roomList);
				followAdapter.notifyDataSetChanged();
				// With nothing to list, no state-1 rooms either means the follow list is empty:
				// the empty message is shown and a local broadcast is sent. Otherwise the other
				// message is shown.
				if (roomList.size() < 1) {
					if (offairRooms.size() < 1) {
						showEmptyState("你的关注列表空空如也", false);
						LocalBroadcastManager.getInstance(getAppContext())
								.sendBroadcast(
										new Intent(
												"action_following_edit_btn_change"));
					} else {
						showEmptyState("你关注的主播都在直播", false);
					}
				}
				// Runs on every success path, empty or not.
				refreshGridView.onRefreshComplete();
			}
		};
	}

	/**
	 * Hides absEmptyView and shows emptyView with msg. login=true also hides the grid and shows
	 * the login button. Each call sets a new click listener, replacing the previous one.
	 */
	private void showEmptyState(String msg, boolean login) {
		absEmptyView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		((TextView) emptyView.findViewById(R.id.empty_txt)).setText(msg);
		Button loginButton = ((Button) emptyView.findViewById(R.id.login_btn));
		// On that device check, the image, button and text get smaller fixed sizes.
		if (DeviceUtils.isSamsungN900()) {
			((ImageView) emptyView.findViewById(R.id.imageviewdouyu))
					.getLayoutParams().width = 120;
			((ImageView) emptyView.findViewById(R.id.imageviewdouyu))
					.getLayoutParams().height = 80;
			((Button) emptyView.findViewById(R.id.login_btn)).getLayoutParams().width = 220;
			((Button) emptyView.findViewById(R.id.login_btn)).getLayoutParams().height = 90;
			((TextView) emptyView.findViewById(R.id.empty_txt)).setTextSize(12);
		}

		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the host activity to be MainActivity.
				final MainActivity main = (MainActivity) getActivity();
				UserInfoFragment f = new UserInfoFragment(main, false);
				f.setCancelable(true);
				// After login, updates the activity, broadcasts RELOAD_FRAGMENT with a LoginError
				// under the key user, and opens the gate so later codes reach uiHandler.
				f.setLoginBackListener(new OnLoginBack() {
					@Override
					public void onLoginBack() {
						main.updateLoginStatus();
						Bundle data = new Bundle();
						data.putSerializable("user", new LoginError("200", "登录"));
						Intent intent = new Intent("RELOAD_FRAGMENT");
						intent.putExtras(data);
						LocalBroadcastManager
								.getInstance(getAppContext())
								.sendBroadcast(intent);
						dataReady = true;
					}
				});
				f.show(main.getSupportFragmentManager(), "UserInfoFragment");
			}
		});

		if (login) {
			refreshGridView.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
		} else {
			refreshGridView.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
		}
	}
}

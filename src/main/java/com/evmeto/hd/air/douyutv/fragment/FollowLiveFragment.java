/*
 * Shows the user's followed rooms in a pull-to-refresh grid. It fetches the follow list through
 * APIInvoke and displays only rooms whose state is "1". initViews builds the grid, the adapter and
 * a Handler that drives delete mode: the handler is passed to the adapter, messages 4 to 7 and 11
 * switch delete mode on and off, collect room ids and send one unfollow request per id. The list
 * callback fills the shared rooms list and roomSet, and pull-down clears both. Empty, error and
 * login prompts switch between absEmptyView and emptyView, and status 13 rebuilds everything
 * through initViews.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.activity.MainActivity;
import com.evmeto.hd.air.douyutv.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.adapter.FollowListAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.bean.RoomBean;
import com.evmeto.hd.air.douyutv.callback.FollowListCallback;
import com.evmeto.hd.air.douyutv.callback.FollowingdelCallback;
import com.evmeto.hd.air.douyutv.command.LoginError;
import com.evmeto.hd.air.douyutv.dialog.UserInfoFragment;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.SwitchUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FollowLiveFragment extends SoraFragment {
	private static final String TAG = "FollowLiveFragment";
	PullToRefreshGridView refreshGrid;
	View absEmptyView;
	View emptyView;
	private GridView gridView;
	protected int page = 0;
	protected FollowListAdapter adapter = null;
	protected List<RoomBean> rooms = null;
	/**
	 * Guards against duplicates in rooms: a RoomBean joins rooms only when roomSet.add returns
	 * true, so the two must always be cleared together.
	 */
	HashSet<RoomBean> roomSet;
	/**
	 * Holds ids queued by handler message 7 (taken from arg1); message 6 sends them as unfollow
	 * requests and message 11 empties the list.
	 */
	List<Integer> followIds = new ArrayList<Integer>();
	/**
	 * Controls what onStatusChanged forwards. It is set after each successful load, after login
	 * and on status 13, and only handler message 13 clears it.
	 */
	boolean needReload = false;

	public static FollowLiveFragment newInstance() {
		FollowLiveFragment fragment = new FollowLiveFragment();
		return fragment;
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStatusChanged(int newStatus) {

		super.onStatusChanged(newStatus);
		// 13: reload the follow list
		if (newStatus == 13) {
			needReload = true;
		}
		// handler stays null until initViews has run, so status changes that arrive earlier are
		// not posted.
		if (handler != null && needReload) {
			handler.sendEmptyMessage(newStatus);
		}
	}

	/**
	 * Sends one deleteFollow request per id. Nothing here waits for the replies, and the outcome
	 * is only logged.
	 */
	private void cancelFollows(List<Integer> drids) {
		for (Integer did : drids) {

			APIInvoke.getInstance().deleteFollow(getAppContext(),
					String.valueOf(did.intValue()), new FollowingdelCallback() {

						@Override
						public void onSuccess(Object result) {
							// Passes the result through onData so the success-text check below
							// covers both entry points.
							onData((String) result);
						}

						@Override
						public void onData(String data) {
							super.onData(data);
							if ("取消关注成功".equals(data)) {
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected void afterBind(Bundle savedInstanceState) {
		super.afterBind(savedInstanceState);
		initViews();
	}

	// state: 0 no data, 1 failed, 2 loading, 3 network error, 4 not logged in
	protected void showStatus(View v, int state) {
		switch (state) {
		case 0:
			((TextView) v.findViewById(R.id.exception_msg)).setText(" 没有数据,");
			((TextView) v.findViewById(R.id.exception_try)).setText("重试");
			v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.exception_try))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Retry first switches the panel to its loading state and then fetches
							// the list again.
							showStatus(absEmptyView, 2);
							loadFollowList(0);
						}
					});
			((ImageView) v.findViewById(R.id.exception_img))
					.setImageResource(R.drawable.image_info);
			break;
		case 1:

			((TextView) v.findViewById(R.id.exception_msg)).setText(" 加载失败,");
			((TextView) v.findViewById(R.id.exception_try)).setText("重试");
			v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.exception_try)).setClickable(true);
			((TextView) v.findViewById(R.id.exception_try))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showStatus(absEmptyView, 2);
							loadFollowList(0);
						}
					});
			((ImageView) v.findViewById(R.id.exception_img))
					.setImageResource(R.drawable.image_error);
			break;
		case 2:
			((TextView) v.findViewById(R.id.exception_msg)).setText(" 正在加载");
			((TextView) v.findViewById(R.id.exception_try)).setText("");
			v.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
			((ImageView) v.findViewById(R.id.exception_img)).setVisibility(View.GONE);
			break;
		case 3:
			((TextView) v.findViewById(R.id.exception_msg)).setText("网络已断开");
			((TextView) v.findViewById(R.id.exception_try)).setText("");
			v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
			v.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);
			break;
		case 4:
			((TextView) v.findViewById(R.id.exception_msg)).setText("未登录");
			((TextView) v.findViewById(R.id.exception_try)).setText("");
			v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
			v.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Rebuilds all view state from scratch: a new rooms list, adapter, roomSet and handler.
	 * Calling it again (message 13) therefore discards the loaded rooms and any delete mode. It
	 * reads views through getView(), so it must run after onCreateView has returned a view.
	 */
	protected void initViews() {
		refreshGrid = ((PullToRefreshGridView) getView().findViewById(
				R.id.live_gv));
		absEmptyView = getView().findViewById(R.id.abs_empty_view);
		emptyView = getView().findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		// The grid shows absEmptyView while the adapter is empty; emptyView is a separate panel
		// that only showEmptyState makes visible.
		refreshGrid.setEmptyView(absEmptyView);
		rooms = new ArrayList<>();
		adapter = new FollowListAdapter(rooms);
		roomSet = new HashSet<>();
		gridView = refreshGrid.getRefreshableView();
		refreshGrid.setVisibility(View.VISIBLE);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!((SoraApplication) getActivity().getApplication())
						.isNetworkAvailable()) {
					ToastHelper.getInstance().showToast(getAppContext(),
							"网络未连接");
				} else {
					// Reads the adapter back from the clicked grid so the chosen RoomBean matches
					// what the grid is showing.
					adapter = (FollowListAdapter) parent.getAdapter();
					Bundle b = new Bundle();
					b.putSerializable("roomBean", adapter.getItem(position));
					SwitchUtil.startSlideActivity(getActivity(),
							RoomActivity.class, b);
				}
			}
		});
		refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
		refreshGrid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						String label = DateUtils.formatDateTime(
								getAppContext(), System.currentTimeMillis(),
								655872);
						refreshGrid.getLoadingLayoutProxy().setRefreshingLabel(
								"正在刷新");
						refreshGrid.getLoadingLayoutProxy().setPullLabel(
								"下拉刷新");
						refreshGrid.getLoadingLayoutProxy().setReleaseLabel(
								"释放开始刷新");
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"最后刷新时间:" + label);
						// Pull-down rebuilds the list by clearing rooms and roomSet, so reloaded
						// rooms pass the duplicate check again. Pull-up keeps both, so rooms
						// already shown are skipped.
						rooms.clear();
						roomSet.clear();
						loadFollowList(100);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						String label = DateUtils.formatDateTime(
								getAppContext(), System.currentTimeMillis(),
								655872);
						refreshGrid.getLoadingLayoutProxy().setRefreshingLabel(
								"正在加载");
						refreshGrid.getLoadingLayoutProxy().setPullLabel(
								"上拉加载更多");
						refreshGrid.getLoadingLayoutProxy().setReleaseLabel(
								"释放开始加载");
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"最后加载时间:" + label);
						loadFollowList(100);
					}
				});
		gridView.setAdapter(adapter);

		// The Handler is bound to the Looper of the thread running initViews. The adapter receives
		// it through setHandler below.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (adapter == null) {
					Log.e(TAG, "followAda");
					return;
				}
				switch (msg.what) {
				case 4: // 进入删除模式
					adapter.setDeleteMode(true);
					adapter.notifyDataSetChanged();
					break;
				case 5: // 取消
					adapter.syncRooms(true);
					adapter.setDeleteMode(false);
					adapter.notifyDataSetChanged();
					if (adapter.getCount() == 0) {
						showEmptyState("你关注的主播还没有开播", false);
					} else {
						emptyView.setVisibility(View.GONE);
					}
					break;
				case 6: // 删除
					cancelFollows(followIds);
					adapter.setDeleteMode(false);
					adapter.notifyDataSetChanged();
					adapter.syncRooms(false);
					if (adapter.getCount() == 0) {
						showEmptyState("你关注的主播还没有开播", false);
					}
					SoraApplication.getInstance().login();
					break;
				case 7: // 添加删除的did
					followIds.add(msg.arg1);
					if (adapter.getCount() == 0) {
						showEmptyState("你关注的主播还没有开播", false);
					}
					break;
				case 11:
					followIds.clear();
					if (adapter.getCount() == 0) {
						showEmptyState("你关注的主播还没有开播", false);
					}
					break;
				case 13:
					Log.e(TAG, "FOLLOWING_RELOADING");
					// Rebuilds the whole state and clears needReload, so no other status changes
					// are forwarded until the next successful load or login.
					initViews();
					needReload = false;
					break;
				}
				super.handleMessage(msg);
			}
		};
		adapter.setHandler(handler);

		// Checks run in order. With no network, only a message is shown. The login prompt appears
		// only when the user is logged out and the token has also expired. Otherwise the list is
		// fetched.
		if (!((SoraApplication) getActivity().getApplication())
				.isNetworkAvailable()) {
			showEmptyState("网络连接已断开", false);
		} else if (!UserInfoManger.getInstance().isLoggedIn()
				&& UserInfoManger.getInstance().isTokenExpired()) {
			showEmptyState("没有登录哟", true);
		} else {
			loadFollowList(100);
		}

	}

	protected void loadFollowList(int limit) {
		// The callback reads the rooms, roomSet and adapter fields when the reply arrives, so it
		// fills whatever lists initViews created last.
		APIInvoke.getInstance().getFollowList(
				SoraApplication.getInstance(), 0,
				100, createListCallback(), 0);

	}

	protected FollowListCallback createListCallback() {
		return new FollowListCallback() {

			@Override
			public void onStart() {
				if (!((SoraApplication) getActivity().getApplication())
						.isNetworkAvailable()) {
					ToastHelper.getInstance().showToast(getAppContext(),
							"网络未连接");
				}
			}

			@Override
			public void onSuccess(List<RoomBean> roomBeans) {
				// Only state "1" rooms are displayed, each at most once; "0" and "2" rooms are
				// counted only to pick the empty message. For example, a reply with states "0",
				// "2", "0" leaves rooms empty and offlineList at 3, so the "not started
				// broadcasting" text shows. An empty reply gives the "list is empty" text.
				List<RoomBean> offlineList = new ArrayList<RoomBean>();
				for (RoomBean item : roomBeans) {
					if ("1".equals(item.getState())) {
						if (roomSet.add(item)) {
							rooms.add(item);
						}
					}

					if ("2".equals(item.getState())
							|| "0".equals(item.getState())) {
						offlineList.add(item);
					}
				}
				needReload = true;
				adapter.setBackupRooms(rooms);
				adapter.notifyDataSetChanged();
				if (rooms.size() < 1) {
					if (offlineList.size() < 1) {
						showEmptyState("你的关注列表空空如也", false);
					} else {
						showEmptyState("你关注的主播还没有开播", false);
					}
				} else {
					emptyView.setVisibility(View.GONE);
				}
				// Ends the refresh indicator for either pull direction.
				refreshGrid.onRefreshComplete();
			}

			@Override
			public void onError(String msg) {
				// A logged-out user with an expired token gets the login prompt instead of the
				// retry panel.
				if (!UserInfoManger.getInstance().isLoggedIn()
						&& UserInfoManger.getInstance().isTokenExpired()) {
					showEmptyState("没有登录哟", true);
				} else {
					showStatus(absEmptyView, 1);
					refreshGrid.onRefreshComplete();
					Log.e(TAG, "failed:" + msg);

				}
			}
		};
	}

	/**
	 * Replaces the library's empty view with emptyView showing the given text. When withLoginBtn
	 * is true, the grid is hidden and the login button shown; when false, the grid stays visible
	 * and the button is hidden.
	 */
	private void showEmptyState(String content, boolean withLoginBtn) {
		absEmptyView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		((TextView) emptyView.findViewById(R.id.empty_txt)).setText(content);
		// Uses smaller image, button and text sizes on the device model that DeviceUtils detects.
		if (DeviceUtils.isSamsungN900()) {
			((ImageView) emptyView.findViewById(R.id.imageviewdouyu))
					.getLayoutParams().width = 120;
			((ImageView) emptyView.findViewById(R.id.imageviewdouyu))
					.getLayoutParams().height = 80;
			((Button) emptyView.findViewById(R.id.login_btn))
					.getLayoutParams().width = 220;
			((Button) emptyView.findViewById(R.id.login_btn))
					.getLayoutParams().height = 90;
			((TextView) emptyView.findViewById(R.id.empty_txt)).setTextSize(12);
		}
		Button btn = (Button) emptyView.findViewById(R.id.login_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts the host to MainActivity, so this fragment must be hosted by that
				// activity.
				final MainActivity mainAct = (MainActivity) getActivity();
				UserInfoFragment userinfoDialog = new UserInfoFragment(mainAct,
						false);
				userinfoDialog.setCancelable(true);
				userinfoDialog.setLoginBackListener(new UserInfoFragment.OnLoginBack() {

					@Override
					public void onLoginBack() {
						// After login, the activity's login display is refreshed and
						// RELOAD_FRAGMENT is broadcast locally with a LoginError of code "200".
						// needReload is then set so later status changes reach the handler.
						mainAct.updateLoginStatus();
						// 登录成功后 通知Fragment刷新
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", new LoginError("200",
								"登录"));
						Intent intent = new Intent("RELOAD_FRAGMENT");
						intent.putExtras(bundle);
						LocalBroadcastManager.getInstance(getAppContext())
								.sendBroadcast(intent);
						needReload = true;
					}
				});
				userinfoDialog.show(mainAct.getSupportFragmentManager(),
						"UserInfoFragment");
			}

		});
		if (withLoginBtn) {
			refreshGrid.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
		} else {
			refreshGrid.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);

		}
	}

	/**
	 * Stays null until initViews runs; onStatusChanged checks for null before posting.
	 */
	private Handler handler = null;

}

/*
 * Shows the game categories in a pull-to-refresh grid. afterBind runs initViews, which builds the
 * collections, the adapter and a local broadcast receiver. It then either shows the load-failed
 * state when offline or calls loadCategories, which wires the grid and starts a request through
 * APIInvoke. Each request gets a fresh callback from createCallback, which skips repeated games,
 * filters by online count unless show-all is configured, fills shownGames and sets the empty-view
 * state. A pull-down refresh and the category switch broadcast both clear the collections and
 * fetch again, and tapping a cell opens GameItemFragment through showFragment.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.adapter.GameCategoryAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.bean.GameBean;
import com.evmeto.hd.air.douyutv.callback.GameBeanCallback;
import com.evmeto.hd.air.douyutv.manage.Config;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GameCategoryFragment extends SoraFragment {
    private GridView gridView;
    GameCategoryAdapter gameAdapter = null;

    @InjectView(R.id.abs_empty_view)
    View absEmptyView;
    @InjectView(R.id.game_category_gv)
    PullToRefreshGridView mPullRefreshGridView;

    @InjectView(R.id.title_txt)
    TextView title_txt;

    /**
     * Every game accepted since the last clear, judged by GameBean's equality, so a game repeated
     * in a response is handled once.
     */
    HashSet<GameBean> seenGames;
    /**
     * The list handed to GameCategoryAdapter; the callback adds to it and the refresh paths clear
     * it, each followed by notifyDataSetChanged.
     */
    List<GameBean> shownGames = null;

    /**
     * Held so the same instance can be unregistered on re-registration and in onDestroy.
     */
    private BroadcastReceiver categoryReceiver;

    public static GameCategoryFragment newInstance () {
	GameCategoryFragment fragment = new GameCategoryFragment();
	return fragment;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	return inflater.inflate(R.layout.pad_fragment_game_category, container,
		false);
    }

    /**
     * Only on the device matched by DeviceUtils does it shrink the header row to 100 and the title
     * text to 12; it needs the fragment's root view to exist.
     */
    private void adjustForDevice () {
	if (DeviceUtils.isSamsungN900()) {
	    // 分类界面适配调整
	    RelativeLayout rl = (RelativeLayout) this.getView().findViewById(
		    R.id.game);
	    rl.getLayoutParams().height = 100;
	    TextView title = (TextView) this.getView().findViewById(
		    R.id.title_txt);
	    title.setTextSize(12);
	}
    }

    /**
     * initViews dereferences the injected fields, so they must already be set here. When offline,
     * loadCategories is not called, so the grid gets no adapter or listeners until a retry tap
     * calls it.
     */
    @Override
    protected void afterBind (Bundle savedInstanceState) {
	super.afterBind(savedInstanceState);
	initViews();
	adjustForDevice();

	if (!SoraApplication.getInstance().isNetworkAvailable()) {
	    ToastHelper.getInstance().showActivityToast(getActivity(), "网络未连接");
	    showStateView(absEmptyView, 1);
	} else {
	    loadCategories();
	}

    }

    /**
     * Shows a fragment in the main container with the top/bottom animations. If an entry named tag
     * is already on the back stack, it pops back to that entry and returns, so the fragment passed
     * in is not used.
     */
    final void showFragment (FragmentActivity activity, String tag,
	    Fragment fragment) {
	if (fragment == null) {
	    LogUtil.d("tag", "Cannot show a null fragment, ShowFragment(" + tag
		    + ") aborted.");
	    return;
	}
	final FragmentManager fragmentManager = activity
		.getSupportFragmentManager();
	// Flag 0 pops the states above the named entry and leaves that entry in place.
	if (fragmentManager.popBackStackImmediate(tag, 0) == true)
	    return;
	FragmentTransaction ft = fragmentManager.beginTransaction();
	// 设置界面的切换动画
	ft.setCustomAnimations(R.anim.anim_fragment_top,
		R.anim.anim_fragment_bottom);
	// Adding to the back stack under the same tag lets a later call with that tag find it and pop
	// back to it.
	ft.replace(R.id.main, fragment, tag);
	ft.addToBackStack(tag);
	ft.commit();
    }

    /**
     * Creates fresh collections and adapter on each call, so any earlier data is dropped.
     */
    protected void initViews () {
	title_txt.setText("游戏类别");
	mPullRefreshGridView.setEmptyView(absEmptyView);

	seenGames = new HashSet<GameBean>();
	shownGames = new ArrayList<GameBean>();
	gameAdapter = new GameCategoryAdapter(shownGames);

	registerCategoryReceiver();
    }

    /**
     * Unregistering a previous receiver first keeps only one registered, however many times this
     * runs.
     */
    private void registerCategoryReceiver () {
	if (categoryReceiver != null) {
	    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
		    categoryReceiver);
	}
	categoryReceiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive (Context context, Intent intent) {
		// When this action arrives, both collections are cleared and the grid is emptied before
		// refetching, so the new list is filtered under the current show-all setting.
		if ("com.evmeto.hd.air.douyutv.category.show.switch.changed".equals(intent
			.getAction())) {
		    seenGames.clear();
		    shownGames.clear();
		    gameAdapter.notifyDataSetChanged();
		    APIInvoke.getInstance().getGameList(
			    SoraApplication.getInstance(), createCallback());
		}
	    }
	};
	IntentFilter filter = new IntentFilter(
		"com.evmeto.hd.air.douyutv.category.show.switch.changed");
	LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
		categoryReceiver, filter);
    }

    /**
     * getActivity is used here to reach the same LocalBroadcastManager the receiver was registered
     * with.
     */
    @Override
    public void onDestroy () {
	super.onDestroy();
	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
		categoryReceiver);
    }

    /**
     * Each call sets the adapter and listeners again and sends one request. Both retry buttons in
     * showStateView call it as well.
     */
    protected void loadCategories () {
	// 获取OnItemClickListener监听事件
	gridView = (GridView) mPullRefreshGridView.getRefreshableView();
	gridView.setAdapter(gameAdapter);
	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick (AdapterView<?> parent, View view,
		    int position, long id) {
		// 判断网络是否连接
		if (!SoraApplication.getInstance().isNetworkAvailable()) {
		    ToastHelper.getInstance().showActivityToast(getActivity(),
			    "网络已断开!");
		} else {
		    // 正常情况下Item点击跳转
		    Bundle mBundle = new Bundle();
		    // The tapped game travels to GameItemFragment under the key "gameBean"; the cast
		    // requires GameBean to be Serializable.
		    mBundle.putSerializable("gameBean",
			    (Serializable) gameAdapter.getItem(position));
		    GameItemFragment gameItemFragment = new GameItemFragment();
		    gameItemFragment.setArguments(mBundle);
		    showFragment(getActivity(), "GameItemFragment",
			    gameItemFragment);
		}
	    }
	});
	// 增加手动下拉
	mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	// 增加手动下拉监听事件
	mPullRefreshGridView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
		    @Override
		    public void onPullDownToRefresh (
			    PullToRefreshBase<GridView> refreshView) {
			// The current time is formatted by DateUtils with the given flag set and shown as the
			// last-updated text.
			String label = DateUtils.formatDateTime(getAppContext(),
				System.currentTimeMillis(), 655872);
			// Update the LastUpdatedLabel
			mPullRefreshGridView.getLoadingLayoutProxy()
				.setRefreshingLabel("正在刷新");
			mPullRefreshGridView.getLoadingLayoutProxy()
				.setPullLabel("下拉刷新");
			mPullRefreshGridView.getLoadingLayoutProxy()
				.setReleaseLabel("释放开始刷新");
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后刷新时间:" + label);
			// Do work to refresh the list here.
			seenGames.clear();
			// seenGames is cleared together with shownGames, so games from the previous load are
			// accepted again.
			shownGames.clear();
			gameAdapter.notifyDataSetChanged();
			APIInvoke.getInstance().getGameList(getAppContext(),
				createCallback());

		    }

		    @Override
		    public void onPullUpToRefresh (
			    PullToRefreshBase<GridView> refreshView) {
		    }

		});

	// onRefreshComplete in the callback ends the pull indicator for both this first load and later
	// refreshes.
	APIInvoke.getInstance().getGameList(getAppContext(), createCallback());
    }

    /**
     * 显示空视图的状态：0 没有数据，1 加载失败，2 正在加载
     */
    protected void showStateView (View view, int state) {
	// State 0 shows no data with the info image and a retry, 1 shows failure with the error image
	// and a retry, 2 shows the progress bar and hides the image; any other value changes nothing.
	switch (state) {
	case 0:
	    TextView exception_msg = (TextView) view
		    .findViewById(R.id.exception_msg);
	    exception_msg.setText(" 没有数据,");
	    TextView exception_try = (TextView) view
		    .findViewById(R.id.exception_try);
	    exception_try.setText("重试");
	    view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
	    ImageView exception_img = (ImageView) view
		    .findViewById(R.id.exception_img);
	    exception_img.setVisibility(View.VISIBLE);
	    TextView exception_try1 = (TextView) view
		    .findViewById(R.id.exception_try);
	    exception_try1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick (View v) {
		    // Retry first switches to the loading state, then reloads. The callback later replaces
		    // this with state 0 or 1 if needed.
		    showStateView(absEmptyView, 2);
		    loadCategories();
		}
	    });
	    exception_img.setImageResource(R.drawable.image_info);
	    break;
	case 1:
	    TextView exception_msg1 = (TextView) view
		    .findViewById(R.id.exception_msg);
	    exception_msg1.setText(" 加载失败,");
	    TextView exception_try2 = (TextView) view
		    .findViewById(R.id.exception_try);
	    exception_try2.setText("重试");
	    view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
	    ImageView exception_img1 = (ImageView) view
		    .findViewById(R.id.exception_img);
	    exception_img1.setVisibility(View.VISIBLE);
	    TextView exception_try3 = (TextView) view
		    .findViewById(R.id.exception_try);
	    exception_try3.setClickable(true);
	    TextView exception_try4 = (TextView) view
		    .findViewById(R.id.exception_try);
	    exception_try4.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick (View v) {
		    showStateView(absEmptyView, 2);
		    loadCategories();
		}
	    });
	    exception_img1.setImageResource(R.drawable.image_error);
	    break;
	// Clearing the retry text leaves nothing to tap; the earlier click listener is left on the
	// view.
	case 2:
	    TextView exception_msg2 = (TextView) view
		    .findViewById(R.id.exception_msg);
	    exception_msg2.setText(" 正在加载");
	    TextView exception_try5 = (TextView) view
		    .findViewById(R.id.exception_try);
	    exception_try5.setText("");
	    view.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
	    view.findViewById(R.id.exception_img).setVisibility(View.GONE);
	    break;
	default:
	    break;
	}
    }

    /**
     * 生成一个网络请求的回调函数
     */
    final GameBeanCallback createCallback () {

	return new GameBeanCallback() {
	    @Override
	    public void onStart () {
		super.onStart();
	    }

	    @Override
	    public void onFinish () {
		super.onFinish();
	    }

	    @Override
	    public void onSuccess (List<GameBean> response) {
		super.onSuccess(response);
		for (GameBean g : response) {
		    // 只处理未重复的游戏；未开启显示全部时只显示有人在线的游戏
		    if (seenGames.add(g)) {
			// With show-all off, for example, online "5" is shown, while "0" or a non-numeric
			// value is left out. A left-out game stays in seenGames.
			if (!Config.getInstance(getActivity())
				.getCategoryShowAll()) {
			    try {
				// A value that is not an integer throws NumberFormatException, which is caught
				// below, so the game is dropped and the loop continues.
				int online = Integer.valueOf(g.getOnline());
				if (online > 0) {
				    shownGames.add(g);
				}
			    } catch (NumberFormatException e) {
				e.printStackTrace();
			    }
			} else {
			    shownGames.add(g);
			}
		    }
		}
		// A response with no games, or one filtered down to nothing, switches to the "no data"
		// state.
		if (response.size() < 1 || shownGames.isEmpty()) {
		    // For example, three new games all at online 0 with show-all off leave shownGames
		    // empty, so "no data" is shown.
		    showStateView(absEmptyView, 0);
		}
		// This runs on every success, empty or not, and always stops the pull-to-refresh
		// indicator.
		gameAdapter.notifyDataSetChanged();
		mPullRefreshGridView.onRefreshComplete();
	    }

	    @Override
	    public void onError (String e) {
		super.onError(e);
		// Sets absEmptyView as the grid's empty view again, so the failure state shows while the
		// grid has no items.
		mPullRefreshGridView.setEmptyView(absEmptyView);
		mPullRefreshGridView.onRefreshComplete();
		showStateView(absEmptyView, 1);
	    }
	};
    }

}

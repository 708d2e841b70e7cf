/*
 * Shows live-room entries in a pull-to-refresh grid, loading them nine at a time and opening a
 * room screen when one is clicked. afterBind finds the grid and the shared empty view, wires the
 * listeners through setupGridView, then loads data or shows the error state when offline. loadData
 * passes liveBeans.size() as the offset, so each request asks for the nine entries after those
 * already shown; page 0 asks for the general listing and any other value is sent as a category
 * string. The callback merges results through seenBeans so repeated entries are dropped, and a
 * pull-down clears both collections before reloading from offset zero. showState switches the
 * shared empty view between no-data, error and loading.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.activity.MainActivity;
import com.evmeto.hd.air.douyutv.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.adapter.LiveGridAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.bean.LiveBean;
import com.evmeto.hd.air.douyutv.callback.LiveBeanCallback;
import com.evmeto.hd.air.douyutv.manage.Config;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.SwitchUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LiveItemFragment extends SoraFragment {

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "LiveItemFragment";

    PullToRefreshGridView pullRefreshGridView;
    GridView gridView;
    LiveGridAdapter adapter;
    View emptyView;
    /**
     * List handed to the adapter in setupGridView; its size is the offset for the next request.
     */
    protected List<LiveBean> liveBeans = null;
    /**
     * Entries already appended; membership rests on LiveBean's equals and hashCode.
     */
    HashSet<LiveBean> seenBeans;

    /**
     * Entries per request: with 18 shown, the next call asks for offset 18, count 9.
     */
    private final int pageSize = 9;
    /**
     * Category value stored by onModeChanged; 0 selects the general listing in loadData.
     */
    private int page;

    public LiveItemFragment() {
    }

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        // The layout must contain live_gv and abs_empty_view, which afterBind looks up.
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    protected void afterBind(Bundle savedInstanceState) {
        super.afterBind(savedInstanceState);
        pullRefreshGridView = (PullToRefreshGridView) getView().findViewById(R.id.live_gv);
        // When the last cell shows, the refresh mode is re-read from Config, and the next page
        // loads only if auto list loading is on.
        pullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                updateRefreshMode();
                if (Config.getInstance(getActivity()).getAutoListLoading())
                    loadData();
            }
        });
        emptyView = getView().findViewById(R.id.abs_empty_view);
        // The grid shows this view whenever it has no items, so showState's text appears in its
        // place.
        pullRefreshGridView.setEmptyView(emptyView);
        setupGridView();
        // Offline start: no request is made and the error state offers a retry button.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            showState(emptyView, 1);
        } else
            loadData();
    }

    @Override
    public void onModeChanged(int category) {
        super.onModeChanged(category);
        // Only the stored value changes here; the next loadData call uses it with the current
        // offset.
        this.page = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Mode 0 is no data, 1 is error, 2 is loading; any other value leaves the view unchanged.
     */
    protected void showState(View v, int mode) {
        switch (mode) {
            case 0: // NullData
                ((TextView) v.findViewById(R.id.exception_msg)).setText(" 没有数据,");
                ((TextView) v.findViewById(R.id.exception_try)).setText("重试");
                v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) v.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Loading state is shown first so the user sees progress while the retry
                        // request runs.
                        showState(emptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) v.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 1:// Error
                ((TextView) v.findViewById(R.id.exception_msg)).setText(" 加载失败,");
                ((TextView) v.findViewById(R.id.exception_try)).setText("重试");
                v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) v.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) v.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showState(emptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) v.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);
                break;
            // Loading hides the image, shows the progress bar and blanks the retry text.
            case 2: // RefreshData
                ((TextView) v.findViewById(R.id.exception_msg)).setText(" 正在加载");
                ((TextView) v.findViewById(R.id.exception_try)).setText("");
                v.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
                ((ImageView) v.findViewById(R.id.exception_img)).setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Shows the fragment under the given tag, reusing a back-stack entry with that tag when one
     * exists; a null fragment is only logged.
     */
    private void showFragment(FragmentActivity activity, String tag, Fragment fragment) {
        if (fragment == null) {
            LogUtil.d(TAG, "Cannot show a null fragment, ShowFragment(" + tag + ") aborted.");
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // popBackStackImmediate with flag 0 pops down to the entry with this tag and returns false
        // if there is none, in which case a new transaction is built.
        if (!fm.popBackStackImmediate(tag, 0)) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.anim_enter_right, R.anim.anim_leave_left, R.anim.anim_enter_left, R.anim.anim_leave_right);
            // Replaces whatever is in R.id.main and records the change under the same tag, so a
            // later call with that tag pops back to it.
            ft.replace(R.id.main, fragment, tag);
            ft.addToBackStack(tag);
            ft.commit();
        }
    }

    protected void setupGridView() {
        // New empty collections on each setup, so the offset and the duplicate check restart at
        // zero.
        seenBeans = new HashSet<LiveBean>();
        liveBeans = new ArrayList<LiveBean>();
        adapter = new LiveGridAdapter(liveBeans);
        gridView = pullRefreshGridView.getRefreshableView();
        OnRefreshListener2 onRefresh = new MyOnRefreshListener2();
        gridView.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int count = liveBeans.size();
                // Selecting a cell two to four from the end loads more: with count 9, positions 5,
                // 6 and 7 trigger it, while the last cell, 8, does not.
                if (position + 4 == count || position + 3 == count || position + 2 == count) {
                    LogUtil.d(TAG, "position:" + position + " count:" + count + " column:");
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The offline toast is shown only when the host is a MainActivity; otherwise the
                // room still opens.
                if (!SoraApplication.getInstance().isNetworkAvailable() && getActivity() != null
                        && getActivity() instanceof MainActivity) {
                    ToastHelper.getInstance().showToast(SoraApplication.getInstance(),
                            "网络连接已断开!");
                } else {
                    // The adapter is re-read from the clicked view, and the item goes into the
                    // bundle under "liveBean" for RoomActivity.
                    adapter = (LiveGridAdapter) parent.getAdapter();
                    Bundle bundle = new Bundle();
                    Serializable bean = (Serializable) adapter.getItem(position);
                    bundle.putSerializable("liveBean", bean);
                    SwitchUtil.startSlideActivity(getActivity(), RoomActivity.class, bundle);
                }

            }
        });
        // Mode is set before the refresh listener is attached.
        updateRefreshMode();
        pullRefreshGridView.setOnRefreshListener(onRefresh);
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        gridView.setAdapter(adapter);
    }

    /**
     * With auto loading on, only pull-down is allowed because more entries come from the last-item
     * listener; with it off, BOTH lets a pull-up load the next page.
     */
    final void updateRefreshMode() {
        if (Config.getInstance(getActivity()).getAutoListLoading())
            pullRefreshGridView.setMode(Mode.PULL_FROM_START);
        else
            pullRefreshGridView.setMode(Mode.BOTH);
    }
    
    protected void loadData() {
        // Offset is the current list size, so after a clear it is 0 and the first page is fetched
        // again.
        if (page == 0) {
            APIInvoke.getInstance().getLiveRange(getAppContext(), liveBeans.size(), pageSize,
                    createCallback());
        } else
            APIInvoke.getInstance().getLiveByRangeInCategory(getAppContext(), String.valueOf(page),
                    liveBeans.size(), pageSize, createCallback());
    }
    
    private LiveBeanCallback createCallback() {
        return new LiveBeanCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<LiveBean> entities) {
                super.onSuccess(entities);
                // HashSet.add returns false for an entry already seen, so each entry is appended
                // once even if pages overlap.
                for (LiveBean entity : entities) {
                    if (seenBeans.add(entity))
                        liveBeans.add(entity);
                }
                // The grid redraws only after the whole batch is merged.
                adapter.notifyDataSetChanged();

                // An empty grid after the merge means the server returned nothing new, so the
                // no-data state with retry is shown.
                if (gridView.getCount() < 1) {
                    showState(emptyView, 0);
                }
                pullRefreshGridView.h();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                LogUtil.d(TAG, "msg:" + msg);
                // The empty view is registered again before switching it to the error state.
                pullRefreshGridView.setEmptyView(emptyView);
                showState(emptyView, 1);
                pullRefreshGridView.h();
            }
        };
    }

    /**
     * Pull-down restarts the list; pull-up appends the next page to it.
     */
    private class MyOnRefreshListener2 implements
            OnRefreshListener2<GridView> {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<GridView> refreshView) {
            // Timestamp text shown as the last-updated label under the pull indicator.
            String label = DateUtils.formatDateTime(getAppContext(),
                    System.currentTimeMillis(),
                    655872);
            pullRefreshGridView.getLoadingLayoutProxy().setRefreshingLabel(
                    "正在刷新");
            pullRefreshGridView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            pullRefreshGridView.getLoadingLayoutProxy().setReleaseLabel(
                    "释放开始刷新");
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "最后刷新时间:" + label);

            // Both collections are cleared so loadData starts at offset 0 and entries seen before
            // can appear again; the grid is not redrawn until the request succeeds.
            liveBeans.clear();
            seenBeans.clear();
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            String label = DateUtils.formatDateTime(getAppContext(),
                    System.currentTimeMillis(),
                    655872);
            pullRefreshGridView.getLoadingLayoutProxy().setRefreshingLabel(
                    "正在加载");
            pullRefreshGridView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
            pullRefreshGridView.getLoadingLayoutProxy().setReleaseLabel(
                    "释放开始加载");
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "最后加载时间:" + label);
            // Appends from the current size, with no clearing, so the new page follows the entries
            // already shown.
            loadData();
        }
    }
}

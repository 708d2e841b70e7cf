/*
 * Shows a pull-to-refresh grid of history room entries and opens a room when one is tapped.
 * initView builds the shared list, the deduplicating set and the adapter, then picks the pull mode
 * and loads data. The same UserInfoManger check picks the mode and the data source. The remote
 * path advances the paging offset and passes the filtered entries to HistoryManager.a().a. It then
 * clears the list and set and runs the local load, whose callback fills the grid. Status 13,
 * posted through the handler, reruns initView.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.adapter.LiveHistroyAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.bean.LiveHistroyBean;
import com.evmeto.hd.air.douyutv.callback.LiveHistroyBeanCallback;
import com.evmeto.hd.air.douyutv.callback.LocalHistoryCallback;
import com.evmeto.hd.air.douyutv.manage.HistoryManager;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.SwitchUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HistoryLiveFragment extends SoraFragment {
    /**
     * Sets no arguments, so each call returns a new fragment with nothing to restore.
     */
    public static HistoryLiveFragment newInstance() {
        HistoryLiveFragment ff = new HistoryLiveFragment();
        return ff;
    }

    /**
     * gridView is the refreshable view inside this wrapper; the adapter and click listener are set
     * on gridView.
     */
    PullToRefreshGridView pullToRefreshGrid;
    GridView gridView;
    /**
     * Built over historyList: the callbacks append to that list and then call notifyDataSetChanged
     * to refresh the grid.
     */
    protected LiveHistroyAdapter adapter = null;
    protected List<LiveHistroyBean> historyList = null;
    private static final String TAG = "HistoryLiveFragment";

    /**
     * Deduplicates beans using LiveHistroyBean's equals and hashCode; add returns false for a bean
     * already present, so that bean is not appended again.
     */
    HashSet<LiveHistroyBean> liveHistorySet;
    View absEmptyView;
    private View emptyView;
    Boolean isRefreshing;
    /**
     * Created inside initView, so it is null until then, and onStatusChanged drops any status that
     * arrives before initView.
     */
    private Handler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.pad_fragment_history_item, container, false);

    }

    @Override
    protected void afterBind(Bundle savedInstanceState) {
        super.afterBind(savedInstanceState);
        initView();


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Forwards the status code as the message's what value; the handler acts only on 13.
     */
    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
        if (handler != null) {
            handler.sendEmptyMessage(status);
        }
    }

    /**
     * Needs getView() to be non-null, which afterBind provides. Each run replaces the list, set,
     * adapter, offset and handler, then starts a new load.
     */
    protected void initView() {
        absEmptyView = getView().findViewById(R.id.abs_empty_view_f);
        emptyView = getView().findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        pullToRefreshGrid = (PullToRefreshGridView) getView().findViewById(R.id.history_list);

        // The grid shows absEmptyView while the adapter has no items; showState writes its
        // exception texts into this view.
        pullToRefreshGrid.setEmptyView(absEmptyView);

        historyList = new ArrayList<LiveHistroyBean>();
        offset = 0;
        adapter = new LiveHistroyAdapter(historyList);
        liveHistorySet = new HashSet<LiveHistroyBean>();
        gridView = pullToRefreshGrid.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the application's f() check passes, the tapped bean goes to RoomActivity
                // under the key "liveHistroyBean". When it fails, only a toast is shown.
                if (((SoraApplication) getActivity().getApplication()).f()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("liveHistroyBean", (LiveHistroyBean) gridView.getAdapter().getItem(position));
                    SwitchUtil.a(getActivity(), RoomActivity.class, bundle);




                } else {
                    ToastHelper.a().a((Context) getAppContext(), "网络未连接");
                }

            }
        });
        // Uses the same condition loadData uses to pick the remote source. When the condition is
        // false, both pull gestures are off, so loads come only from initView and the retry
        // buttons.
        if (UserInfoManger.d().b() && !UserInfoManger.d().c()) {


            // Both pull directions are enabled; initView can run again on status 13 and sets
            // the same mode each time.
            pullToRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            pullToRefreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Formats the current time with fixed flags for the last-updated label.
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(), 655872);


                pullToRefreshGrid.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                pullToRefreshGrid.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                pullToRefreshGrid.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");



                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间:" + label);

                // Pull-down restarts paging from offset 0 and empties both list and set, so the
                // first page is fetched again and dedup starts fresh. The adapter is not notified
                // until a callback runs.
                isRefreshing = true;
                offset = 0;
                historyList.clear();
                liveHistorySet.clear();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(), 655872);
                pullToRefreshGrid.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                pullToRefreshGrid.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                pullToRefreshGrid.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");



                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                // Pull-up keeps offset and the current list, so loadData continues from where the
                // last remote page ended.
                isRefreshing = true;
                loadData();
            }
        });

        // A Handler built without a Looper binds to the thread running initView, so status
        // messages are handled on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Guards against messages arriving when no adapter has been built.
                if (adapter == null) {
                    return;
                }

                switch (msg.what) {


                    case 13:

                        // Rebuilds everything, including a new handler, and triggers a new load.
                        initView();
                        break;

                }

                super.handleMessage(msg);
            }
        };
        // The first load runs only if f() passes; otherwise the empty view shows a message and
        // nothing is requested.
        if (((SoraApplication) getActivity().getApplication()).f()) {
            loadData();
        } else {
            showEmptyMessage("网络连接已断开");
        }
    }

    protected void loadData() {

        if (UserInfoManger.d().b() && !UserInfoManger.d().c()) {
            loadRemoteHistory();
        } else {
            loadLocalHistory();
        }

    }

    /**
     * Counts every remote entry received, filtered or not. With 30 per page, offset is 60 after
     * two full pages.
     */
    private int offset = 0;

    private void loadRemoteHistory() {
        // 加载用户最近浏览过的房间
        APIInvoke.a().a(SoraApplication.a(), offset, 30,  createRemoteCallback());
    }


    /**
     * Reads an id string from HistoryManager, logs it and requests the matching entries; the grid
     * is filled only by its callback.
     */
    final void loadLocalHistory() {
        String ids = HistoryManager.a().c();
        LogUtil.d("tag", "ids:" + ids);
        APIInvoke.a().a(SoraApplication.a(), ids, createLocalCallback());

    }

    // level: 0 = empty, 1 = failed, 2 = loading
    protected void showState(View view, int level) {
        // Levels 0 and 1 install a retry listener that switches the view to level 2 and calls
        // loadData. Level 2 blanks the retry text but keeps any listener already set. Any other
        // level changes nothing.
        switch (level) {
            case 0:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 没有数据,");
                ((TextView) view.findViewById(R.id.exception_try)).setText("重试");
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                view.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Always updates absEmptyView, whichever view was passed in.
                        showState(absEmptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) view.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 1:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 加载失败,");
                ((TextView) view.findViewById(R.id.exception_try)).setText("重试");
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                view.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) view.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showState(absEmptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) view.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);

                break;
            case 2:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 正在加载");
                ((TextView) view.findViewById(R.id.exception_try)).setText("");
                view.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
                view.findViewById(R.id.exception_img).setVisibility(View.GONE);

                break;
        }
    }


    private LocalHistoryCallback createLocalCallback() {
        return new LocalHistoryCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // Only shows a toast when f() fails; the request still goes ahead.
                if (!((SoraApplication) getActivity().getApplication()).f()) {
                    ToastHelper.a().b(getActivity());
                }
            }

            @Override
            public void onSuccess(final List<LiveHistroyBean> t) {
                super.onSuccess(t);

                // Keeps only beans whose show status is "1", each at most once. For example,
                // [A(1), B(0), A(1)] leaves just [A].
                for (LiveHistroyBean bean : t) {

                    if ("1".equals(bean.getShowStatus())) {
                        if (liveHistorySet.add(bean)) {
                            historyList.add(bean);
                        }
                    }
                }
                // Hides any earlier message first. If nothing was kept, showEmptyMessage then
                // swaps absEmptyView for emptyView.
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                if (historyList.size() < 1) {
                    showEmptyMessage("没有正在直播的数据");
                }

                pullToRefreshGrid.h();


            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On failure the list keeps whatever it already held, and absEmptyView switches to
                // the failed state with a retry link.
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                showState(absEmptyView, 1);
                pullToRefreshGrid.h();
                Log.e(TAG, "failed:" + error);
            }


        };
    }

    protected LiveHistroyBeanCallback createRemoteCallback() {
        return new LiveHistroyBeanCallback() {
            @Override
            public void onStart() {
                if (!((SoraApplication) getActivity().getApplication()).f()) {
                    ToastHelper.a().b(getActivity());
                }

            }


            // Fills the grid only indirectly: the filtered page goes to HistoryManager.a().a, and
            // the list shown comes from the local load started below.
            @Override
            public void onSuccess(final List<LiveHistroyBean> t) {
                    // The next pull-up asks for the rooms after those received so far.
                    offset += t.size();
                    for (LiveHistroyBean bean : t) {
                        if ("1".equals(bean.getShowStatus())) {
                            if (liveHistorySet.add(bean)) {
                                historyList.add(bean);
                            }
                        }
                    }
                    // Must run before the clears below, since it receives historyList itself.
                    HistoryManager.a().a(historyList);
                    // Empties the list and set so the local callback rebuilds them from scratch.
                    // The adapter is not notified here; the local callback does that after
                    // appending.
                    liveHistorySet.clear();
                    historyList.clear();
                    loadLocalHistory();
                    pullToRefreshGrid.h();
                }




            @Override
            public void onError(String error) {
                // Same handling as the local onError. Offset is not advanced, so a retry asks for
                // the same page.
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                showState(absEmptyView, 1);
                pullToRefreshGrid.h();

                LogUtil.d(TAG, "failed:" + error);
            }


        };
    }

    /**
     * Hides absEmptyView so only one of the two empty views is visible, then puts the message into
     * emptyView's text.
     */
    private void showEmptyMessage(String message) {

        absEmptyView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.empty_txt)).setText(message);
    }


}

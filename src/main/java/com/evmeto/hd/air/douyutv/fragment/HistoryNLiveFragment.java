/*
 * Shows a pull-to-refresh grid of room history entries, keeping only beans whose show status is
 * "2". When the user is logged in with an unexpired token, loadData asks for the remote history,
 * filters it, saves it through HistoryManager, then clears the lists and reloads through the local
 * path. Otherwise it goes straight to the local path, which sends HistoryManager's stored room ids
 * to getLocalHistory. Both callbacks fill liveList, drop duplicates through liveHistorySet,
 * refresh the adapter and end the pull animation. initViews needs the inflated view, so it runs
 * from afterBind, and it creates the handler that onStatusChanged forwards statuses to.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.hd.air.douyutv.R;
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
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HistoryNLiveFragment extends SoraFragment {

    PullToRefreshGridView pullRefreshGrid;
    /**
     * The adapter is built around liveList itself, so adding to or clearing liveList changes what
     * the grid shows once notifyDataSetChanged is called.
     */
    protected LiveHistroyAdapter adapter = null;
    protected List<LiveHistroyBean> liveList = null;
    /**
     * Rejects beans already shown, using the bean's equals and hashCode; it is cleared together
     * with liveList so the two stay in step.
     */
    HashSet<LiveHistroyBean> liveHistorySet;
    /**
     * Holds the message, retry text, progress bar and image that showExceptionView switches
     * between; emptyView instead shows a single text from showEmptyText.
     */
    View absEmptyView;
    private static final String TAG = "HistoryLiveFragment";
    private View emptyView;
    private GridView gridView;
    /**
     * Created in initViews, so it is null before the first bind.
     */
    private Handler handler;

    public static HistoryNLiveFragment newInstance() {
        return new HistoryNLiveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; child views are looked up later in initViews through
        // getView().
        View view = inflater.inflate(R.layout.pad_fragment_history_item, container, false);
        return view;
    }

    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
        // Statuses that arrive before initViews has created the handler are dropped.
        if (handler != null) {
            handler.sendEmptyMessage(status);
        }
    }

    @Override
    protected void afterBind(Bundle savedInstanceState) {
        super.afterBind(savedInstanceState);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds a short toast from the custom view_toast layout and centers it on screen.
     */
    public void showToast(String text) {
        Toast toast = new Toast(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_toast, null, false);
        TextView tv = (TextView) view.findViewById(R.id.toast_content);
        tv.setText(text);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void initViews() {
        // getView() is non-null only after onCreateView, which is why this runs from afterBind.
        absEmptyView = getView().findViewById(R.id.abs_empty_view_f);
        emptyView = getView().findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        pullRefreshGrid = (PullToRefreshGridView) getView().findViewById(R.id.history_list);
        pullRefreshGrid.setEmptyView(absEmptyView);
        // Every call replaces the list, adapter and set, so a rerun rebuilds the grid from an
        // empty state and starts a fresh load.
        liveList = new ArrayList<LiveHistroyBean>();
        adapter = new LiveHistroyAdapter(liveList);
        liveHistorySet = new HashSet<LiveHistroyBean>();
        gridView=pullRefreshGrid.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showToast("主播正在赶来的路上!");
            }
        });
        // Pull gestures are allowed only for a logged-in user with an unexpired token; the mode is
        // chosen once per initViews call.
        if (UserInfoManger.getInstance().isLoggedIn() && !UserInfoManger.getInstance().isTokenExpired()) {
            pullRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            pullRefreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        pullRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(),
                        655872);


                pullRefreshGrid.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                pullRefreshGrid.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                pullRefreshGrid.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间:" + label);

                // Pull-down clears both collections first, so the results replace the grid instead
                // of adding to it.
                liveList.clear();
                liveHistorySet.clear();
               loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(),
                        655872);
                pullRefreshGrid.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                pullRefreshGrid.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                pullRefreshGrid.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                // Pull-up keeps the current entries; beans already in liveHistorySet are skipped,
                // so only new ones get appended.
                loadData();
            }
        });
        // Created with the default constructor, so it is bound to the looper of the thread running
        // initViews.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Messages are handled only once an adapter exists; what value 13 reruns
                // initViews, and any other value is ignored.
                if (adapter != null) {
                    switch (msg.what) {
                        case 13:
                            initViews();
                            break;
                        default:
                            break;

                    }
                    super.handleMessage(msg);
                }
            }
        };

        // When offline, the empty text is shown and no request is made; a later status message can
        // rerun initViews and try again.
        if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
            showEmptyText("网络连接已断开");
        } else {
            loadData();
        }
    }

    protected void loadData() {
        // Same login and token test as the mode choice in initViews, so remote loading matches the
        // gestures that are enabled.
        if (UserInfoManger.getInstance().isLoggedIn() && !UserInfoManger.getInstance().isTokenExpired()) {
            loadRemoteHistory();
        } else {
            loadLocalHistory();
        }
    }

    private void loadRemoteHistory() {

        // Always asks for the first 30 entries from offset 0, on both pull-down and pull-up.
        int ofs = 0, size = 30;
        APIInvoke.getInstance().getLiveHistory(SoraApplication.getInstance(), ofs, size, createRemoteCallback());

    }

    final void loadLocalHistory() {
        // The stored room id string is passed unchanged; the filtering happens in the callback.
        String localhistory = HistoryManager.getInstance().getRoomIds();
        APIInvoke.getInstance().getLocalHistory(SoraApplication.getInstance(), localhistory, createLocalCallback());
    }

    /**
     * Status 0 shows a no-data message and 1 a load failure, each with an image and a retry link;
     * 2 shows the progress bar and hides the image; any other value changes nothing.
     */
    protected void showExceptionView(View parent, int status) {
        switch (status) {
            case 0:
                ((TextView) parent.findViewById(R.id.exception_msg)).setText(" 没有数据,");
                ((TextView) parent.findViewById(R.id.exception_try)).setText("重试");
                parent.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) parent.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) parent.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry first switches the view to the loading state (2), then starts the
                        // same loadData path again.
                        showExceptionView(absEmptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) parent.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 1:
                ((TextView) parent.findViewById(R.id.exception_msg)).setText(" 加载失败,");
                ((TextView) parent.findViewById(R.id.exception_try)).setText("重试");
                parent.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) parent.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) parent.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) parent.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExceptionView(absEmptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) parent.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);
                break;
            case 2:
                ((TextView) parent.findViewById(R.id.exception_msg)).setText(" 正在加载");
                ((TextView) parent.findViewById(R.id.exception_try)).setText("");
                parent.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
                parent.findViewById(R.id.exception_img).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取本地缓存的内容
     */
    private LocalHistoryCallback createLocalCallback() {
        return new LocalHistoryCallback() {

            @Override
            public void onStart() {
                super.onStart();

                // Only warns when offline; the request itself is not stopped here.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                    ToastHelper.getInstance().showNetworkErrorToast(getActivity());
                }
            }

            @Override
            public void onSuccess(List<LiveHistroyBean> liveHistoryBeens) {

                super.onSuccess(liveHistoryBeens);
                // Keeps beans with status "2" that are not yet in the set; for input A(status 2),
                // A again and B(status 1), liveList gains A once.
                for (LiveHistroyBean bean : liveHistoryBeens) {
                    if ("2".equals(bean.getShowStatus()))
                        if (liveHistorySet.add(bean))
                            liveList.add(bean);
                }
                adapter.notifyDataSetChanged();
                // Checked after merging, so a pull-up that adds nothing still leaves earlier
                // entries in place and shows no empty text.
                if (liveList.size() < 1)
                    showEmptyText("没有还未开播的数据");
                pullRefreshGrid.onRefreshComplete();

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Shows the failure view with retry and stops the pull animation so the grid can
                // be pulled again.
                showExceptionView(absEmptyView, 1);
                pullRefreshGrid.onRefreshComplete();
                Log.e(TAG, "failed:" + error);
            }


        };
    }

    /**
     * 获取远程更新至本地的json
     */
    protected LiveHistroyBeanCallback createRemoteCallback() {
        return new LiveHistroyBeanCallback() {
            @Override
            public void onStart() {

                if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                    ToastHelper.getInstance().showNetworkErrorToast(getActivity());
                }
            }

            @Override
            public void onSuccess(List<LiveHistroyBean> liveHistroyBeens) {

                // Filters the remote list the same way as the local callback before it is saved.
                for (LiveHistroyBean bean : liveHistroyBeens) {
                    if ("2".equals(bean.getShowStatus()))
                        if (liveHistorySet.add(bean))
                            liveList.add(bean);
                }
                // The filtered remote list is stored; both collections are then cleared so the
                // local load fills the grid from scratch instead of doubling entries.
                HistoryManager.getInstance().saveHistory(liveList);
                liveHistorySet.clear();
                liveList.clear();
                loadLocalHistory();
                // Ends the pull animation right away, before the local load started just above has
                // returned; the local callback calls onRefreshComplete again when it finishes.
                pullRefreshGrid.onRefreshComplete();

            }

            @Override
            public void onError(String error) {

                // Unlike the local error path, the failure is logged through LogUtil.d rather than
                // Log.e.
                showExceptionView(absEmptyView, 1);
                pullRefreshGrid.onRefreshComplete();
                LogUtil.d(TAG, "failed:" + error);
            }

        };


    }


    private void showEmptyText(String content) {
        // Hides the exception view and shows emptyView; initViews hides emptyView again on its
        // next run.
        absEmptyView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.empty_txt)).setText(content);
    }
}

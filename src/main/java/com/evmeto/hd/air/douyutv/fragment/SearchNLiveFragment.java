/*
 * Shows live-room search results for a query taken from the host activity's intent in a
 * pull-to-refresh grid, fetching pages by offset. afterBind reads the query and binds the views,
 * then builds the shared list and adapter in setupGridView, then calls loadData unless the network
 * is down. loadData sends the URL-encoded query with the current offset to searchRoom. The
 * callback appends unseen results whose show status is "2" and advances the offset. Pulling down
 * restarts from offset 0, pulling up fetches the next page, and search swaps in a new query and
 * restarts.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.adapter.SearchAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.bean.SearchBean;
import com.evmeto.hd.air.douyutv.callback.SearchBeanCallback;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchNLiveFragment extends SoraFragment {

    GridView gridView;
    PullToRefreshGridView refreshGridView;
    SearchAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, followed by
     * notifyDataSetChanged, so the adapter keeps seeing the same list object.
     */
    protected List<SearchBean> beans = null;
    /**
     * Filters out duplicates across pages by SearchBean equality; it is cleared together with
     * beans so a restarted search can show the same rooms again.
     */
    HashSet<SearchBean> seenBeans;
    private String query;
    /**
     * Counts every item the server returned, including filtered ones. Example: a page of 20 with 5
     * items whose status is not "2" moves offset by 20 but beans by only 15.
     */
    private int offset = 0;
    /**
     * The grid's own empty view, used for the loading, no-data and failure states; emptyView is a
     * separate panel for plain messages.
     */
    View absEmptyView;
    View emptyView;
    private static final String TAG = "SearchNLiveFragment";

    /**
     * Takes no arguments; the query is read from the activity intent in afterBind instead.
     */
    public static SearchNLiveFragment newInstance() {
        SearchNLiveFragment f = new SearchNLiveFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pad_fragment_live_item, container, false);
    }

    @Override
    protected void afterBind(Bundle savedInstanceState) {
        super.afterBind(savedInstanceState);

        // Requires the launching intent to carry extras with a "query" entry; getExtras()
        // returning null would throw here.
        query = (String) getActivity().getIntent().getExtras().get("query");

        refreshGridView = (PullToRefreshGridView) getView().findViewById(R.id.live_gv);
        absEmptyView = getView().findViewById(R.id.abs_empty_view);
        emptyView = getView().findViewById(R.id.empty_view);

        // Starts with the message panel hidden and registers absEmptyView so the grid shows it
        // whenever the adapter has no items.
        emptyView.setVisibility(View.GONE);
        refreshGridView.setEmptyView(absEmptyView);

        // Must run before loadData, since the request callback writes to beans, seenBeans and
        // adapter and reads gridView.
        setupGridView();

        SoraApplication app = (SoraApplication) getActivity().getApplication();
        if (!app.isNetworkAvailable()) {
            showEmptyMessage("网络连接已断开");
        } else {
            loadData();
        }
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
     * Flag 0 shows no data with retry, 1 shows load failure with retry, 2 shows a spinner; any
     * other flag changes nothing. Retry switches to the loading state and reloads from the current
     * offset.
     */
    protected void showExceptionView(View v, int flag) {
        switch (flag) {
            case 0:
                ((TextView) v.findViewById(R.id.exception_msg)).setText(" 没有数据,");
                ((TextView) v.findViewById(R.id.exception_try)).setText("重试");
                v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) v.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showExceptionView(absEmptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) v.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 1:
                ((TextView) v.findViewById(R.id.exception_msg)).setText(" 加载失败,");
                ((TextView) v.findViewById(R.id.exception_try)).setText("重试");
                v.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) v.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) v.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showExceptionView(absEmptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) v.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);
                break;
            case 2:
                ((TextView) v.findViewById(R.id.exception_msg)).setText(" 正在加载");
                ((TextView) v.findViewById(R.id.exception_try)).setText("");
                v.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
                ((ImageView) v.findViewById(R.id.exception_img)).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Creates fresh collections and a new adapter on every call, so it belongs to view setup only.
     */
    protected void setupGridView() {
        seenBeans = new HashSet<>();
        beans = new ArrayList<>();
        adapter = new SearchAdapter(beans);
        gridView = refreshGridView.getRefreshableView();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoraApplication application = (SoraApplication) getActivity().getApplication();
                if (!application.isNetworkAvailable()) {
                    ToastHelper.getInstance().showToast(getAppContext(), "网络未连接");
                } else {
                    ToastHelper.getInstance().showToast(getAppContext(), "主播正在赶来的路上");
                }
            }
        });
        // Flips the mode: BOTH becomes PULL_FROM_START, anything else becomes BOTH.
        refreshGridView.setMode(refreshGridView.getMode() == PullToRefreshBase.Mode.BOTH ?
                PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(), 655872);
                refreshGridView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                refreshGridView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                refreshGridView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间:" + label);
                // Resetting the offset and both collections before loading makes the first page
                // replace the old results instead of being appended.
                offset = 0;
                beans.clear();
                seenBeans.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(), 655872);
                refreshGridView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshGridView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                refreshGridView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                // Keeps offset and the collections, so the next page is appended after what is
                // shown.
                loadData();
            }
        });
        gridView.setAdapter(adapter);
        // On one specific device model, shrinks the empty-panel image to 120x80 and its text to
        // size 12.
        if (DeviceUtils.isSamsungN900()) {
            ((ImageView) emptyView.findViewById(R.id.imageviewdouyu)).getLayoutParams().width = 120;
            ((ImageView) emptyView.findViewById(R.id.imageviewdouyu)).getLayoutParams().height = 80;
            ((TextView) emptyView.findViewById(R.id.empty_txt)).setTextSize(12);
        }
    }

    protected void loadData() {
        try {
            // Hides the message panel so an earlier empty message does not stay over new results.
            emptyView.setVisibility(View.GONE);
            // UTF-8 support is required on every Java platform, so the catch below is not reached
            // in practice. The "0" argument is passed through unchanged.
            APIInvoke.getInstance().searchRoom(getAppContext(), URLEncoder.encode(query, "UTF-8"), "0", offset, createCallback());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private SearchBeanCallback createCallback() {
        // Captures the query at request time. If search("b") runs before the response for "a"
        // arrives, that response is dropped without touching offset or the list.
        final String requestQuery = query;
        return new SearchBeanCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<SearchBean> response) {
                super.onSuccess(response);
                if (!requestQuery.equals(query)) {
                    // A dropped stale response also skips onRefreshComplete; the newer request's
                    // callback ends the indicator.
                    return;
                }
                offset += response.size();
                for (SearchBean bean : response) {
                    if ("2".equals(bean.getShowSstatus())) {
                        if (seenBeans.add(bean)) {
                            beans.add(bean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Checked after filtering, so a page whose items all fail the status check still
                // shows the empty message. A later page that adds nothing keeps the earlier items
                // and shows no message.
                if (gridView.getCount() < 1) {
                    showEmptyMessage("你的搜索列表空空如也");
                }
                refreshGridView.onRefreshComplete();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                LogUtil.d(TAG, "msg:" + msg);
                // Re-registers absEmptyView and switches it to the failure state; items already
                // loaded stay in the grid.
                refreshGridView.setEmptyView(absEmptyView);
                showExceptionView(absEmptyView, 1);
                refreshGridView.onRefreshComplete();
            }
        };
    }

    /**
     * Needs afterBind to have run first, because beans, seenBeans and adapter are created there.
     */
    public void search(String query) {
        this.query = query;
        offset = 0;
        beans.clear();
        seenBeans.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void showEmptyMessage(String message) {
        // Hides the grid's empty view so only the message panel is shown.
        absEmptyView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.empty_txt)).setText(message);
    }
}

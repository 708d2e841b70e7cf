/*
 * Shows live rooms that match a search query in a pull-to-refresh grid and opens a room screen
 * when a cell is tapped. afterBind reads the query from the host intent and builds the grid
 * through setupGrid. It then calls loadData, which sends the URL-encoded query and the current
 * offset to APIInvoke.searchRoom. The callback from createCallback advances offset, keeps only new
 * rooms whose show status is "1", sorts them by online count and refreshes the adapter. Pull-down
 * and search reset offset and both collections before loading, while pull-up loads the page after
 * the current offset.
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
import com.evmeto.hd.air.douyutv.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.adapter.SearchAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.bean.SearchBean;
import com.evmeto.hd.air.douyutv.callback.SearchBeanCallback;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.SwitchUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 搜索界面关键字直播列表
 */
public class SearchLiveFragment extends SoraFragment {

    /**
     * Grid inside the pull-to-refresh wrapper. It is assigned in both setupGrid and afterBind, and
     * the click listener set last is the one that stays.
     */
    GridView gridView;

    /**
     * Adapter over searchBeans. The setupGrid click listener reassigns this field from the clicked
     * AdapterView.
     */
    SearchAdapter adapter;

    PullToRefreshGridView pullRefreshGridView;

    /**
     * Rooms already added to searchBeans, used to drop repeats across pages. What counts as the
     * same room follows SearchBean's equals and hashCode.
     */
    HashSet<SearchBean> uniqueBeans;

    /**
     * The same list object handed to SearchAdapter in setupGrid. It is cleared and refilled in
     * place and never replaced.
     */
    protected List<SearchBean> searchBeans = null;

    private static final String TAG = "SearchLiveFragment";

    public static SearchLiveFragment newInstance() {
        return new SearchLiveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pad_fragment_live_item, container, false);
    }

    //没数据
    View absEmptyView;

    View emptyView;

    @Override
    protected void afterBind(Bundle savedInstanceState) {
        super.afterBind(savedInstanceState);

        // afterBind needs the host activity's intent to carry a "query" extra.
        query = (String) getActivity().getIntent().getExtras().get("query");

        pullRefreshGridView = (PullToRefreshGridView) getView().findViewById(R.id.live_gv);

        absEmptyView = getView().findViewById(R.id.abs_empty_view);
        emptyView = getView().findViewById(R.id.empty_view);
        // emptyView stays hidden while absEmptyView acts as the grid's empty view.
        // showEmptyMessage swaps the two.
        emptyView.setVisibility(View.GONE);
        pullRefreshGridView.setEmptyView(absEmptyView);

        // Must run before loadData, because it creates searchBeans, uniqueBeans and the adapter
        // that the callback writes to.
        setupGrid();

        if (((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {

            gridView = pullRefreshGridView.getRefreshableView();
            //绑定列表的点击事件
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                        ToastHelper.getInstance().showToast(getAppContext(), "网络未连接");
                    } else {
                        Bundle soraBundle = new Bundle();
                        soraBundle.putSerializable("searchBean", (Serializable) adapter.getItem(position));
                        SwitchUtil.startSlideActivity(getActivity(), RoomActivity.class, soraBundle);
                    }
                }
            });

            loadData();
        } else {
            // When offline at start no request is sent; only the message view is shown.
            showEmptyMessage("网络连接已断开");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    //异常状态显示: 0 没有数据, 1 加载失败, 2 正在加载
    protected void showExceptionView(View exceptionView, int type) {
        TextView textview;
        TextView loadbutton;
        View exeptionpb;
        ImageView exceptionimg;

        // Types 0 and 1 differ only in text and image, and both make the retry text switch to
        // state 2 and call loadData again. Retry always redraws absEmptyView, whatever view was
        // passed. Type 2 shows the progress bar, hides the image, blanks the retry text and sets
        // no listener.
        switch (type) {
            case 0:
                textview = (TextView) exceptionView.findViewById(R.id.exception_msg);
                loadbutton = (TextView) exceptionView.findViewById(R.id.exception_try);
                textview.setText(" 没有数据,");
                loadbutton.setText("重试");
                exeptionpb = exceptionView.findViewById(R.id.exeption_pb);
                exeptionpb.setVisibility(View.GONE);
                exceptionimg = (ImageView) exceptionView.findViewById(R.id.exception_img);
                exceptionimg.setVisibility(View.VISIBLE);
                loadbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExceptionView(absEmptyView, 2);
                        loadData();
                    }
                });
                exceptionimg = (ImageView) exceptionView.findViewById(R.id.exception_img);
                exceptionimg.setImageResource(R.drawable.image_info);
                break;
            case 1:
                textview = (TextView) exceptionView.findViewById(R.id.exception_msg);
                loadbutton = (TextView) exceptionView.findViewById(R.id.exception_try);
                textview.setText(" 加载失败,");
                loadbutton.setText("重试");

                exeptionpb = exceptionView.findViewById(R.id.exeption_pb);
                exeptionpb.setVisibility(View.GONE);
                exceptionimg = (ImageView) exceptionView.findViewById(R.id.exception_img);
                exceptionimg.setVisibility(View.VISIBLE);
                loadbutton.setClickable(true);
                loadbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExceptionView(absEmptyView, 2);
                        loadData();
                    }
                });
                exceptionimg = (ImageView) exceptionView.findViewById(R.id.exception_img);
                exceptionimg.setImageResource(R.drawable.image_error);
                break;
            case 2:
                textview = (TextView) exceptionView.findViewById(R.id.exception_msg);
                loadbutton = (TextView) exceptionView.findViewById(R.id.exception_try);
                textview.setText(" 正在加载");
                loadbutton.setText("");
                //加载的样式
                exeptionpb = exceptionView.findViewById(R.id.exeption_pb);
                exeptionpb.setVisibility(View.VISIBLE);
                exceptionimg = (ImageView) exceptionView.findViewById(R.id.exception_img);
                exceptionimg.setVisibility(View.GONE);

                break;
        }
    }

    protected void setupGrid() {
        // Fresh collections on every setupGrid call, so the adapter built below starts empty.
        uniqueBeans = new HashSet<>();
        searchBeans = new ArrayList<>();

        adapter = new SearchAdapter(searchBeans);
        gridView = pullRefreshGridView.getRefreshableView();
        //直播列表点击进入直播界面
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                    ToastHelper.getInstance().showToast(getAppContext(), "网络未连接");
                } else {

                    // Takes the adapter from the clicked AdapterView, so getItem reads the adapter
                    // the grid actually uses.
                    adapter = (SearchAdapter) adapterView.getAdapter();

                    Bundle soraBundle = new Bundle();
                    soraBundle.putSerializable("searchBean", (Serializable) adapter.getItem(position));
                    SwitchUtil.startSlideActivity(getActivity(), RoomActivity.class, soraBundle);
                }
            }
        });

        // Toggles the mode. BOTH becomes PULL_FROM_START, and any other mode becomes BOTH, which
        // enables pull-down refresh and pull-up paging.
        pullRefreshGridView
                .setMode(pullRefreshGridView.getMode() == (Mode.BOTH) ? Mode.PULL_FROM_START : Mode.BOTH);

        pullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 下拉刷新业务
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(), 655872);
                pullRefreshGridView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                pullRefreshGridView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                pullRefreshGridView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间:" + label);
                // Full reset: the offset returns to the first page and the dedupe set is emptied,
                // so rooms seen before can be added again.
                offset = 0;
                searchBeans.clear();
                uniqueBeans.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 上拉加载更多
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(), 655872);
                pullRefreshGridView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                pullRefreshGridView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                pullRefreshGridView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                // Offset is left as is, so the request continues after every result received so
                // far.
                loadData();
            }

        });
        gridView.setAdapter(adapter);

        // Shrinks the empty-view image and text on one device model detected by DeviceUtils.
        if (DeviceUtils.isSamsungN900()) {
            ((ImageView) emptyView.findViewById(R.id.imageviewdouyu)).getLayoutParams().width = 120;
            ((ImageView) emptyView.findViewById(R.id.imageviewdouyu)).getLayoutParams().height = 80;
            ((TextView) emptyView.findViewById(R.id.empty_txt)).setTextSize(12);
        }
    }

    private String query;

    /**
     * Count of raw results received for the current query, including rooms filtered out. It is
     * sent as the paging start.
     */
    private int offset = 0;

    protected void loadData() {
        try {
            emptyView.setVisibility(View.GONE);
            // Java platforms must support UTF-8, so the catch branch is not expected to run. The
            // query must be set before this call.
            APIInvoke.getInstance().searchRoom(getAppContext(), URLEncoder.encode(query, "UTF-8"), "1", offset, createCallback());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private SearchBeanCallback createCallback() {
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
            public void onSuccess(List<SearchBean> result) {
                super.onSuccess(result);
                // Advances by everything the server returned, not by what was kept. Example: a
                // first page of 20 results with 15 of status "1" gives offset 20 and 15 items.
                offset += result.size();
                for (SearchBean sb : result) {
                    // Short-circuit: only status-"1" rooms reach uniqueBeans.add, and add returns
                    // false for a room already present, so that room is skipped.
                    if ("1".equals(sb.getShowSstatus()) && uniqueBeans.add(sb)) {
                        searchBeans.add(sb);
                    }
                }
                // The whole list is re-sorted after each page, so new rooms mix in among earlier
                // ones instead of being appended at the end.
                sortByOnline();
                adapter.notifyDataSetChanged();

                // getCount counts the adapter's items, so this fires when no kept rooms exist at
                // all, not merely when this page was empty.
                if (gridView.getCount() < 1) {
                    showEmptyMessage("你的搜索列表空空如也");
                }

                pullRefreshGridView.onRefreshComplete();
                // Aims the grid at the first position of the page just added by count. Example: 40
                // items after a 20-result page gives position 20.
                gridView.setSelection(searchBeans.size() - result.size());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                LogUtil.d(TAG, "msg:" + errorMsg);

                // Makes absEmptyView the empty view again and shows the failed state with a retry
                // that reloads from the current offset.
                pullRefreshGridView.setEmptyView(absEmptyView);
                showExceptionView(absEmptyView, 1);

                pullRefreshGridView.onRefreshComplete();
            }
        };
    }

    /**
     * Sorts descending by online count parsed as an int. Example: rooms with "50" and "300"
     * compare as 300 - 50 > 0 for (50, 300), so the 300 room comes first.
     */
    final void sortByOnline() {
        Collections.sort(searchBeans, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByOnline((SearchBean) o1, (SearchBean) o2);
            }

            public int compareByOnline(SearchBean r1, SearchBean r2) {
                return Integer.valueOf(r2.getOnline()) - Integer.valueOf(r1.getOnline());
            }
        });
    }

    /**
     * Replaces the query and resets paging and both collections the same way pull-down does. It
     * needs setupGrid to have run already.
     */
    public void search(String query) {
        this.query = query;
        offset = 0;
        searchBeans.clear();
        uniqueBeans.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Hides the state view and shows the plain message view. The next loadData hides the message
     * view again.
     */
    private void showEmptyMessage(String msg) {
        absEmptyView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.empty_txt)).setText(msg);
    }
}

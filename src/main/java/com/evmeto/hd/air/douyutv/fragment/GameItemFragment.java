/*
 * Shows the live rooms of one game category in a pull-to-refresh grid and pages more rooms in from
 * the API. afterBind reads the GameBean from the arguments, wires the grid through initViews and
 * starts the first loadData. Later loads come from the pull gestures, from the last item becoming
 * visible when auto loading is on, or from a keyboard selection nearing the end. liveList backs
 * the adapter and liveSet filters out duplicates. A generation counter lets a pull-down refresh
 * discard replies to requests made before it.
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

import butterknife.InjectView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.adapter.LiveGridAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.bean.GameBean;
import com.evmeto.hd.air.douyutv.bean.LiveBean;
import com.evmeto.hd.air.douyutv.callback.LiveBeanCallback;
import com.evmeto.hd.air.douyutv.manage.Config;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.SwitchUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GameItemFragment extends SoraFragment {

    private static final String TAG = "LiveActivity";

    @InjectView(R.id.live_gv)
    PullToRefreshGridView mPullRefreshGridView;

    private GridView gridView;

    @InjectView(R.id.abs_empty_view)
    View absEmptyView;
    @InjectView(R.id.empty_view)
    View empty_view;

    private final int pageSize = 9;

    @InjectView(R.id.title_txt)
    TextView title_txt;

    @InjectView(R.id.title_back_btn)
    ImageView title_back_btn;

    protected int page = 0;
    protected LiveGridAdapter adapter = null;
    protected List<LiveBean> liveList = null;
    /**
     * Mirrors liveList and is used only to reject rooms already shown, so it depends on LiveBean's
     * equality and must be cleared together with liveList.
     */
    HashSet<LiveBean> liveSet;

    private GameBean gameBean;

    /**
     * Bumped on each pull-down refresh; each callback remembers the value it had at creation and
     * ignores its reply once the counter has moved on.
     */
    private int loadGeneration = 0;

    @Override
    protected void afterBind(Bundle savedInstanceState) {
        super.afterBind(savedInstanceState);


        // gameBean is set only when the arguments carry one under "gameBean"; both the title and
        // every request made by loadData read from it.
        Bundle bd = getArguments();
        if(bd != null && bd.getSerializable("gameBean") != null) {
            gameBean = (GameBean)bd.getSerializable("gameBean");
            title_txt.setText(gameBean.getName());
        }

        title_back_btn.setVisibility(View.VISIBLE);

        // initViews must run before loadData because it creates liveList, liveSet and the adapter
        // that the load and its callback use.
        initViews();

        page = 0;

        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_live, container, false);
    }

    /**
     * 设置连接的异常状态
     *
     * @param view
     * @param type 0 没有数据 ，1 加载失败 ，2 正在加载
     */
    protected void showExceptionState(View view, int type) {
        // Types 0 and 1 show a message with a retry link that switches absEmptyView, whatever view
        // was passed, to the loading state (2) and reloads. Any other type leaves the view
        // unchanged.
        switch (type) {
            case 0:
                ((TextView) (view.findViewById(R.id.exception_msg))).setText(" 没有数据,");
                ((TextView) (view.findViewById(R.id.exception_try))).setText("重试");
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) (view.findViewById(R.id.exception_img))).setVisibility(View.VISIBLE);
                ((TextView) (view.findViewById(R.id.exception_try))).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExceptionState(absEmptyView, 2);
                        loadData();
                    }
                });

                (((ImageView) (view.findViewById(R.id.exception_img)))).setImageResource(R.drawable.image_info);
                break;
            case 1:
                ((TextView) (view.findViewById(R.id.exception_msg))).setText(" 加载失败,");
                ((TextView) (view.findViewById(R.id.exception_try))).setText("重试");
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) (view.findViewById(R.id.exception_img))).setVisibility(View.VISIBLE);
                ((TextView) (view.findViewById(R.id.exception_try))).setClickable(true);
                ((TextView) (view.findViewById(R.id.exception_try))).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExceptionState(absEmptyView, 2);
                        loadData();
                    }
                });
                (((ImageView) (view.findViewById(R.id.exception_img)))).setImageResource(R.drawable.image_error);
                break;
            case 2:
                ((TextView) (view.findViewById(R.id.exception_msg))).setText(" 正在加载");
                ((TextView) (view.findViewById(R.id.exception_try))).setText("");
                // The loading state swaps the image for the progress bar and blanks the retry
                // text.
                view.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
                view.findViewById(R.id.exception_img).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    final void updateRefreshMode() {
        // With auto loading on, more rooms load when the last item shows, so only pull-down is
        // offered; otherwise BOTH also enables pull-up to load the next page.
        if (Config.getInstance(getActivity()).getAutoListLoading() == true) {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 视图的初始化
     */
    protected void initViews() {
        title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // liveList is changed in place, followed by notifyDataSetChanged, rather than being handed
        // to the adapter again.
        liveList = new ArrayList<>();
        adapter = new LiveGridAdapter(liveList);
        liveSet = new HashSet<>();

        gridView = mPullRefreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Example: with 9 rooms, selecting position 5, 6 or 7 triggers a load, but the
                // last position 8 does not, and each of those selections can start its own
                // request.
                int count = liveList.size();
                // Load more when the selection gets close to the end of the list
                if (position + 4 == count || position + 3 == count || position + 2 == count) {
                    LogUtil.d(TAG, "position:" + position + " count:" + count + " column:");
                    loadData();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The mode is recomputed here so a changed auto-loading setting takes effect
                // without rebuilding the view.
                updateRefreshMode();
                if (Config.getInstance(getActivity()).getAutoListLoading() == true) {
                    loadData();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Without a network the tap only shows a toast; otherwise the room at that
                // position is passed to RoomActivity under "liveBean".
                if (!SoraApplication.getInstance().isNetworkAvailable()) {
                    ToastHelper.getInstance().showToast(getAppContext(), "网络连接已断开!");
                    return;
                }

                LiveGridAdapter adapter = (LiveGridAdapter) parent.getAdapter();
                Bundle data = new Bundle();
                data.putSerializable("liveBean", adapter.getItem(position));
                SwitchUtil.startSlideActivity(getActivity(), RoomActivity.class, data);
            }
        });

        updateRefreshMode();

        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(), 655872);
                mPullRefreshGridView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                mPullRefreshGridView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                mPullRefreshGridView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间:" + label);
                // A pull-down restarts from offset 0: the list and set are emptied and the grid is
                // redrawn. The generation is bumped so that any reply still in flight for the old
                // list is dropped instead of appended.
                liveList.clear();
                liveSet.clear();
                adapter.notifyDataSetChanged();
                loadGeneration++;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getAppContext(), System.currentTimeMillis(), 131584);
                mPullRefreshGridView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                mPullRefreshGridView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                mPullRefreshGridView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);

                // Load-more keeps the list, so the next request starts at the current list size.
                loadData();
            }
        });
    }

    protected void loadData() {

        // The offset is the number of rooms already shown, and 9 are asked for each time. Example:
        // with 18 rooms shown the next call asks for rooms 18 to 26. A page that repeats rooms
        // leaves the offset below the count fetched, because duplicates are skipped.
        APIInvoke.getInstance().getLiveByOffsetAndCategory(getAppContext(), liveList.size(), 9, gameBean.getId(), createLiveCallback());
    }

    private LiveBeanCallback createLiveCallback() {
        // Captured now, so a reply is matched against the generation current when its request was
        // made, not when it arrives.
        final int generation = loadGeneration;
        return new LiveBeanCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ToastHelper.getInstance().cancelToast();
            }

            @Override
            public void onSuccess(List<LiveBean> reSet) {
                super.onSuccess(reSet);
                // A stale reply is ignored entirely, the refresh indicator included, which is left
                // to the newer request's reply.
                if (generation != loadGeneration) {
                    return;
                }
                for (LiveBean s : reSet) {
                    // add returns false for a room the set already holds, so each room appears at
                    // most once in the grid.
                    if (liveSet.add(s)) {
                        liveList.add(s);
                    }
                }
                absEmptyView.setVisibility(View.GONE);
                empty_view.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // The empty message is shown only when nothing has loaded at all, not when a later
                // page comes back empty.
                if (liveList.size() < 1) {
                    showEmptyView("没有数据");
                }
                // For a current reply, whichever of onSuccess and onError runs, the pull indicator
                // is stopped.
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (generation != loadGeneration) {
                    return;
                }
                // Making absEmptyView the grid's empty view lets the failure state show when no
                // rooms are loaded; rooms already shown stay visible.
                mPullRefreshGridView.setEmptyView(absEmptyView);
                mPullRefreshGridView.onRefreshComplete();
                showExceptionState(absEmptyView, 1);
                LogUtil.d(TAG, "error:" + message);
            }
        };
    }

    private void showEmptyView(String msg) {
        // Hides the error/loading view first so only the plain empty message is visible.
        absEmptyView.setVisibility(View.GONE);
        ((TextView) (empty_view.findViewById(R.id.empty_txt))).setText(msg);
        empty_view.setVisibility(View.VISIBLE);
    }
}

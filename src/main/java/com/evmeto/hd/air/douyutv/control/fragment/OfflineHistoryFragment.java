/*
 * Shows the offline watch history from the local store as a four-column grid, newest first. After
 * each load, a labelled result value is sent to the activity. In edit mode a tap toggles an
 * entry's selection, which is recorded by hash code. Outside edit mode a tap opens the room.
 * setEditable switches modes. When leaving edit mode with reallyDelete set, it removes the
 * selected entries from the store and saves them, and it reloads the list in every case.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.wrapper.holder.HistorySelectableHolder;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import tv.douyu.model.bean.History;
import tv.douyu.singleton.LocalDataStore;

/**
 * 离线观看记录列表界面
 */
@InjectLayout
public class OfflineHistoryFragment extends FragmentFramework {
    /**
     * When false, taps open the room; when true, taps toggle selection.
     */
    private boolean mEditable = false;
    /**
     * 观看记录列表排序的方式，最后观看的直播间放到最前面，即时间戳越大越前
     */
    private Comparator<History> mHistoryComparator = new Comparator<History>() {
        @Override
        public int compare(History lhs, History rhs) {
            // Newest first. For example, rhs 200 and lhs 100 give a positive result, so rhs sorts ahead.
            return Long.compare(rhs.getLast_watch(), lhs.getLast_watch());
        }
    };
    /**
     * 请求本地观看记录列表的监听器
     */
    private IRecyclerRequestor mHistoryRequestor = new IRecyclerRequestor() {
        @Override
        public void onFinishRequest(int page, int result) {
            // Appends the result value to the label in full-width parentheses. A result of 5 gives
            // the label text followed by "（5）".
            sendDataToActivity("offline", getString(R.string.history_offline) + "（" + result + "）");
        }

        @Override
        public Object onRequestData(int page) {
            // The page number is ignored and the whole stored list comes back each time. Auto-load
            // is off in config.
            return LocalDataStore.getInstance().getOfflineHistory();
        }
    };
    private RecyclerFramework mHistoryRecycler;
    /**
     * 当前被选择的观看记录的hashCode列表
     */
    private List<Integer> mSelectedList = new ArrayList<>();
    /**
     * 解析观看记录的ViewHolder
     */
    private IHolderParser<History, HistorySelectableHolder> mHistoryHolderParser = new IHolderParser<History, HistorySelectableHolder>() {
        @Override
        @NonNull
        public HistorySelectableHolder createItemHolder(View root) {
            return new HistorySelectableHolder(root);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_history_selectable;
        }

        @Override
        public void onBindItem(HistorySelectableHolder holder, History data) {
            // Binding restores the state from mSelectedList, so recycled holders do not show a
            // stale selection.
            holder.setSelected(mSelectedList.contains(data.hashCode()));
        }

        @Override
        public void onItemViewClick(HistorySelectableHolder holder, History data) {
            boolean isSelected = holder.isSelected();

            if (mEditable) {
                if (isSelected) {
                    // The cast makes this remove(Object), which removes the value, rather than
                    // remove(int), which would remove by index.
                    mSelectedList.remove((Integer) data.hashCode());
                } else {
                    mSelectedList.add(data.hashCode());
                }
                holder.setSelected(!isSelected);
            } else {
                start(RoomActivity.create(getContext(), data.getRoom_id()));
            }
        }
    };

    /**
     * 创建离线观看记录列表界面实例
     *
     * @return 创建离线观看记录列表界面实例
     */
    public static OfflineHistoryFragment create() {
        return new OfflineHistoryFragment();
    }

    @Override
    public void argument(Bundle arguments) {
        setRefreshTime(0L);
    }

    @Override
    public void config() {
        mHistoryRecycler = new RecyclerFramework(this);
        mHistoryRecycler.setAutoLoadMore(false);
        mHistoryRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Four columns, matching the span count of the grid layout manager.
        mHistoryRecycler.setItemDecoration(new GridItemDecoration(4));
        mHistoryRecycler.setComparator(mHistoryComparator);
        // An empty history shows no retry prompt.
        mHistoryRecycler.setShowRetryWhenEmptyIdle(false);
        mHistoryRecycler.registerHolderParser(History.class, mHistoryHolderParser);
        mHistoryRecycler.setDataRequestor(mHistoryRequestor);
        mHistoryRecycler.attachAdapter();
    }

    @Override
    public void launch() {
        mHistoryRecycler.onRefresh();
    }

    @Override
    public void onRefresh() {
        // A swipe refresh reloads from the local store, in the same way as the first launch.
        launch();
    }

    /**
     * 设置是否点击条目为复选还是进入直播间
     * @param editable 是否可删除
     * @param reallyDelete 是否真实删除
     */
    public void setEditable(boolean editable, boolean reallyDelete) {
        mEditable = editable;
        if (mEditable) {
            // Entering edit mode starts with nothing selected.
            mSelectedList.clear();
        } else {
            if (reallyDelete) {
                LocalDataStore localDataStore = LocalDataStore.getInstance();
                List<History> histories = localDataStore.getOfflineHistory();
                Iterator<History> iterator = histories.iterator();

                // Removing through the iterator deletes entries during the loop without a
                // ConcurrentModificationException. The pruned list is then written back with
                // saveOfflineHistory.
                while (iterator.hasNext()) {
                    History history = iterator.next();
                    if (mSelectedList.contains(history.hashCode())) {
                        iterator.remove();
                    }
                }
                localDataStore.saveOfflineHistory(histories);
            }
            // The selection is cleared whether or not anything was deleted. The reload below then
            // rebinds every item as unselected.
            mSelectedList.clear();
        }
        launch();
    }
}

/*
 * Shows the followed rooms for one live status in a four-column, auto-paging grid and supports the
 * selection mode of its FollowActivity host. On attach the host is cast to FollowActivity and both
 * listener interfaces, and the fragment's Handler is registered with setOnlineHandler so the
 * activity can trigger a full reload or a redraw. Selected room ids are kept in the activity's
 * onlineSelectList: edit-mode taps toggle ids there, and every bind copies the mark back onto the
 * row. Outside edit mode a tap opens the room.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.FollowActivity;
import com.evmeto.hd.air.douyutv.control.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.wrapper.holder.RoomSelectHolder;
import com.quamedor.easyapp.frameworks.base.FragmentFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.frameworks.recyclerview.itemdecorations.GridItemDecoration;
import com.quamedor.easyapp.frameworks.viewpager.OnDataIsEmptyListener;
import com.quamedor.easyapp.frameworks.viewpager.OnTitleChangeListener;
import com.quamedor.easyapp.parsers.IHolderParser;
import com.quamedor.easyapp.utils.ResourceUtil;
import com.orhanobut.logger.Logger;

import java.util.Comparator;

import tv.douyu.misc.api.API;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.RoomListParser;
import tv.douyu.model.parser.StatusListParser;

public class FollowOnlineFragment extends FragmentFramework implements Comparator<Room> {
    /**
     * Assigned in enquiryViews; the Handler, startAction and the row callbacks rely on it being
     * set.
     */
    FollowRecyclerHelper mFollowRecyclerHelper = null;

    private OnDataIsEmptyListener mOnDataIsEmptyListener;
    private OnTitleChangeListener mOnTitleChangeListener;

    private FollowActivity followActivity;

    private int mStatus;
    private String[] mTitles;

    /**
     * Message 1 clears the list and issues a fresh request; message 2 refreshes every row so marks
     * reflect onlineSelectList again. Unknown codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logger.i("COMMAND_EDIT_OK");
                    mFollowRecyclerHelper.clear();
                    startAction();
                    break;
                case 2:
                    Logger.i("COMMAND_EDIT_CANNEL");
                    mFollowRecyclerHelper.refreshAll();
                    break;
            }
        };
    };

    /**
     * Stores the status in the argument bundle; acquireArguments restores it and later uses it to
     * choose the parser, the request filter and the title.
     */
    public static FollowOnlineFragment create(int roomStatus) {
        FollowOnlineFragment fragment =  new FollowOnlineFragment();
        Bundle args = new Bundle();
        args.putInt("status", roomStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException if the host is not a FollowActivity implementing
        // OnTitleChangeListener and OnDataIsEmptyListener.
        followActivity = (FollowActivity) activity;
        mOnTitleChangeListener = (OnTitleChangeListener) activity;
        mOnDataIsEmptyListener = (OnDataIsEmptyListener) activity;
        followActivity.setOnlineHandler(mHandler);
    }

    @Override
    public void acquireArguments(Bundle arguments) {
        // Defaults to 0 when the argument is absent, which leads to the RoomListParser path with
        // sorting.
        mStatus = arguments.getInt("status", 0);
        mTitles = ResourceUtil.getStringArray(getContext(), R.array.liveStatus);
    }

    @Override
    public void attachCallbacks() {

    }

    private void changeTitle(int total) {
        if (mOnTitleChangeListener != null) {
            // mStatus must be a valid index into the liveStatus array. For title T and a total of
            // 7, the title becomes T（7）.
            mOnTitleChangeListener.onTitleChange(mStatus, mTitles[mStatus] + "（" + total + "）");
        }
    }

    @Override
    public int compare(Room room, Room room2) {
        // Orders rooms by online count, largest first. With 80 and 300 online, compare(80-room,
        // 300-room) returns 300 - 80 = 220 > 0, placing the 300 room ahead.
        return room2.getOnline() - room.getOnline();
    }

    @Override
    public void enquiryViews() {
        mFollowRecyclerHelper = new FollowRecyclerHelper(this);
        mFollowRecyclerHelper.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mFollowRecyclerHelper.setItemDecoration(new GridItemDecoration(4));
        mFollowRecyclerHelper.setAutoLoadMore(true);
        // Only status 0 gets the comparator and RoomListParser; other statuses use
        // StatusListParser with that status and no comparator.
        if (mStatus == 0) {
            mFollowRecyclerHelper.setListParser(new RoomListParser());
            mFollowRecyclerHelper.setComparator(this);
        } else {
            mFollowRecyclerHelper.setListParser(new StatusListParser(mStatus));
        }
        mFollowRecyclerHelper.attachAdapter();
    }

    @Override
    public void establishCallbacks() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }

    /**
     * The holder's current mark decides whether the id is added to or removed from the activity
     * list, and the mark is then inverted. This keeps both in step only if they matched
     * beforehand.
     */
    private void selectToggle(RoomSelectHolder roomholder, String id) {
        boolean isOn = roomholder.isSelected();
        if (isOn) {
            followActivity.onlineSelectList.remove(id);
        } else {
            followActivity.onlineSelectList.add(id);
        }
        roomholder.setSelected(!isOn);
    }

    @Override
    public void startAction() {
        // Page size 20, the helper's current page, and this fragment's status.
        mFollowRecyclerHelper.from(API.getFollowList(20, mFollowRecyclerHelper.getCurrentPage(), mStatus));
    }

    class FollowRecyclerHelper extends RecyclerFramework<Room> implements IHolderParser<Room> {
        public FollowRecyclerHelper(Fragment fragment) {
            super(fragment);
            this.setHolderParser(this);
        }

        @Override
        public RecyclerHolder<Room> createHolder(View itemView, int viewType) {
            return new RoomSelectHolder(itemView);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            return layoutInflater.inflate(R.layout.item_room_selectable, viewGroup, false);
        }

        @Override
        public int getViewType(int index, Room room) {
            return 0;
        }

        @Override
        public void onItemClick(int position, Room room) {
            RoomSelectHolder roomHolder = (RoomSelectHolder) getItemHolder(position);
            // The activity's editMode flag is checked on every tap: in edit mode the tap toggles
            // selection and refreshes that row, otherwise it opens the room.
            if (followActivity.editMode) {
                selectToggle(roomHolder,room.getRoom_id());
                refresh(position);
            } else {
                FollowOnlineFragment.this.start(RoomActivity.create(getContext(), room.getRoom_id()));
            }
        }

        @Override
        public void onRequestAction() {
            // Requests the framework triggers go through startAction, so they use the same page
            // size, page and status.
            FollowOnlineFragment.this.startAction();
        }

        @Override
        protected void onPostAction(String action, boolean successful) {
            super.onPostAction(action, successful);
            // Sends the emptiness of the list to the activity after each request completes.
            mOnDataIsEmptyListener.onDataIsEmpty(isEmpty());
        }

        @Override
        protected void setItem(RecyclerHolder<Room> holder, Room item) {
            super.setItem(holder, item);
            RoomSelectHolder roomHolder = (RoomSelectHolder) holder;
            // The mark comes from onlineSelectList on every bind, because a holder may show
            // different rooms over time and holds no selection of its own.
            roomHolder.setSelected(followActivity.onlineSelectList.contains(item.getRoom_id()));
        }
    }
}

/*
 * Lists the user's followed rooms for one live status in a four-column grid. The grid loads pages
 * automatically, sorts rooms by online count and supports deleting a selection. Every page load
 * goes through TokenHelper: onRequestData saves the page number and asks for a "follow" token, and
 * the token callback builds the follow-list request and feeds it to the recycler. Edit mode is
 * driven by actions from the host activity, and selected room ids are kept in mSelectedList.
 * Confirming asks for an "edit" token, whose callback sends one delete request covering all
 * selected ids. Results and per-status counts go back to the activity as actions.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.evmeto.hd.air.douyutv.wrapper.holder.RoomSelectableHolder;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectStringArray;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.StatusListParser;

@InjectLayout
public class FollowFragment extends FragmentFramework implements IHolderParser<Room, RoomSelectableHolder>,
        IRecyclerRequestor, Comparator<Room> {

    /**
     * Labels indexed by mStatus for the count sent in onFinishRequest, so the array needs at least
     * mStatus+1 entries.
     */
    @InjectStringArray
    String[] liveStatus;

    private boolean mEditMode = false;
    private RecyclerFramework mFollowRecycler;
    /**
     * Page number saved by onRequestData so the follow request can use it once the token arrives.
     */
    private int mPageNo;
    /**
     * Status from the arguments, defaulting to 0; 1 is reported as offline and any other value as
     * online.
     */
    private int mStatus;
    /**
     * Room ids picked in edit mode; onBindItem reads this list so that reused holders show the
     * right selection.
     */
    private List<String> mSelectedList = new ArrayList<>();
    /**
     * One executor is shared by all delete requests; its isExecuting check stops a second delete
     * from starting while one is running.
     */
    private StringExecutor mStringExecutor = LoaderHelper.makeStringExecutor();
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onLongTokenExpired() {

        }

        @Override
        public void onTokenRequested(String type, String token) {
            switch (type) {
                case "follow":
                    // Asks for 20 rooms per page and passes 1 - mStatus, so status 0 sends 1 and
                    // status 1 sends 0.
                    mFollowRecycler.from(ApiRequests.getFollowList(20, mPageNo, 1 - mStatus, token));
                    break;
                case "edit":
                    // If a delete is already in flight, this token is dropped and nothing more is
                    // sent.
                    if (!mStringExecutor.isExecuting()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins the ids with commas and no trailing comma: [12, 34, 56] gives
                        // "12,34,56". This needs at least one id, which edit_sure checks before
                        // asking for the token.
                        for (int i = 0; i < mSelectedList.size() - 1; i++) {
                            stringBuilder.append(mSelectedList.get(i)).append(",");
                        }
                        stringBuilder.append(mSelectedList.get(mSelectedList.size() - 1));
                        mStringExecutor.request(ApiRequests.deleteFollow(stringBuilder.toString(), token))
                                .requestCallback(mEditCallback)
                                .execute(getContext());
                    }
                    break;
            }
        }
    };
    private IRequestCallback<String> mEditCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            showToast("操作失败，请重试！");
        }

        @Override
        public void onSuccess(String response) {
            // The response is parsed only when verifyShortToken accepts it for the "edit" type.
            if (TokenHelper.verifyShortToken(getActivity(), response, "edit", mTokenCallback)) {
                ObjectResult<String> objectResult = Parser.parseObject(response, String.class, "error", "data",
                        "data");
                // Flag 0 means success; the activity then gets edit_success with no extras and
                // decides what happens next.
                if (objectResult.getFlag() == 0) {
                    showToast("操作成功！");
                    sendDataToActivity("edit_success", null);
                } else {
                    // The failure toast also carries the server's message.
                    showToast("操作失败，请重试！" + objectResult.getMessage());
                }
            }
        }
    };

    /**
     * The status is put in the arguments so that argument can read it back when the fragment is
     * set up.
     */
    public static FollowFragment create(int status) {
        FollowFragment followFragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        followFragment.setArguments(bundle);

        return followFragment;
    }

    @Override
    public void argument(Bundle extras) {
        mStatus = extras.getInt("status", 0);
    }

    @Override
    public int compare(Room o1, Room o2) {
        // Sorts by online count, highest first. For rooms with 300 and 120 viewers this gives 120
        // - 300 = -180, so the 300 room comes first.
        return o2.getOnline() - o1.getOnline();
    }

    @Override
    public void config() {
        // Each finished load passes its result flag to verifyShortToken under the "follow" type,
        // using the same callback that started the load.
        mFollowRecycler = new RecyclerFramework(this) {
            @Override
            protected void onPostAction(int flag, String message, boolean success) {
                super.onPostAction(flag, message, success);
                TokenHelper.verifyShortToken(getActivity(), flag, "follow", mTokenCallback);
            }
        };
        mFollowRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mFollowRecycler.setItemDecoration(new GridItemDecoration(4));
        mFollowRecycler.setAutoLoadMore(true);
        mFollowRecycler.registerHolderParser(Room.class, this);
        // The list parser is built with mStatus as read in argument.
        mFollowRecycler.setListParser(new StatusListParser(mStatus));
        mFollowRecycler.setComparator(this);
        mFollowRecycler.setDataRequestor(this);
        mFollowRecycler.attachAdapter();
    }

    @Override
    @NonNull
    public RoomSelectableHolder createItemHolder(View itemView) {
        return new RoomSelectableHolder(itemView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_room_selectable;
    }

    @Override
    public void launch() {
        mFollowRecycler.onRefresh();
    }

    @Override
    public void onBindItem(RoomSelectableHolder holder, Room room) {
        // Selection is taken from mSelectedList rather than the holder, because holders are reused
        // across rooms.
        holder.setSelected(mSelectedList.contains(room.getRoom_id()));
    }

    @Override
    public void onFinishRequest(int pageNo, int count) {
        // Status 1 is reported as "offline" and others as "online". The count goes in full-width
        // brackets, so seven rooms give label（7）.
        sendDataToActivity(mStatus == 1 ? "offline" : "online", liveStatus[mStatus] + "（" + count + "）");
    }

    @Override
    public void onItemViewClick(RoomSelectableHolder holder, Room room) {
        // In edit mode a tap flips the room's selection in both mSelectedList and the holder;
        // outside edit mode it opens the room.
        if (mEditMode) {
            boolean selected = holder.isSelected();
            String roomId = room.getRoom_id();
            if (selected) {
                mSelectedList.remove(roomId);
            } else {
                mSelectedList.add(roomId);
            }
            holder.setSelected(!selected);
        } else {
            start(RoomActivity.create(getContext(), room.getRoom_id()));
        }
    }

    @Override
    public void onReceiveDataFromActivity(@NonNull String action, @Nullable Object extras) {
        switch (action) {
            case "edit_on":
                mEditMode = true;
                break;
            case "edit_sure":
                // An empty selection sends nothing.
                if (mSelectedList.size() > 0) {
                    TokenHelper.requestToken(getActivity(), "edit", mTokenCallback);
                }
                break;
            case "edit_cancel":
                // Clearing the selection and then calling refreshAll redraws every holder as
                // unselected.
                mEditMode = false;
                mSelectedList.clear();
                mFollowRecycler.refreshAll();
                break;
            case "edit_done":
                mEditMode = false;
                mSelectedList.clear();
                mFollowRecycler.refreshAll();
                // Unlike edit_cancel, edit_done also reloads the list through launch.
                launch();
                break;
        }
    }

    @Override
    public Object onRequestData(int pageNo) {
        mPageNo = pageNo;
        // No request is built here. The recycler receives the follow-list request later through
        // from in the token callback, so RequestDeferral is returned in its place.
        TokenHelper.requestToken(getActivity(), "follow", mTokenCallback);

        return RecyclerFramework.RequestDeferral;
    }
}

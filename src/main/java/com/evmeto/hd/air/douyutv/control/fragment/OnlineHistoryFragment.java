/*
 * Shows rooms from the history API in a four-column grid, ordered by online count from highest to
 * lowest. config builds the RecyclerFramework and launch refreshes it. The refresh calls
 * mRequestor, which asks TokenHelper for a history token. The token callback then hands the
 * history request to the recycler. When loading ends, the item count goes to the activity as a
 * title, and tapping a room opens RoomActivity for it.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.evmeto.hd.air.douyutv.wrapper.holder.RoomHolder;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;

import java.util.Comparator;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.RoomListParser;

@InjectLayout
public class OnlineHistoryFragment extends FragmentFramework {
    /**
     * Orders rooms by online count, highest first: with left at 200 and right at 500 the result is
     * 300, so the 200 room sorts after the 500 room.
     */
    private Comparator<Room> mComparator = new Comparator<Room>() {
        @Override
        public int compare(Room left, Room right) {
            return right.getOnline() - left.getOnline();
        }
    };
    private RecyclerFramework mHistoryRecycler;
    private IHolderParser<Room, RoomHolder> mHolderParser = new IHolderParser<Room, RoomHolder>() {
        @Override
        public void onBindItem(RoomHolder holder, Room room) {

        }

        @Override
        public void onItemViewClick(RoomHolder holder, Room room) {
            start(RoomActivity.create(getContext(), room.getRoom_id()));
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_room;
        }

        @NonNull
        @Override
        public RoomHolder createItemHolder(View view) {
            return new RoomHolder(view);
        }
    };
    private IRecyclerRequestor mRequestor = new IRecyclerRequestor() {
        @Override
        public Object onRequestData(int requestCount) {
            // No data is returned here and RequestDeferral goes back in its place; the history
            // request starts only once the token reaches mTokenCallback.
            TokenHelper.requestToken(getActivity(), "history", mTokenCallback);

            return RecyclerFramework.RequestDeferral;
        }

        @Override
        public void onFinishRequest(int requestCount, int dataCount) {
            // dataCount, not requestCount, becomes the number shown in the title.
            changeTitle(dataCount);
        }
    };
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onTokenRequested(String tokenType, String token) {
            mHistoryRecycler.from(ApiRequests.getHistory(token));
        }

        @Override
        public void onLongTokenExpired() {

        }
    };

    public static OnlineHistoryFragment create() {
        return new OnlineHistoryFragment();
    }

    @Override
    public void argument(Bundle arguments) {

    }

    private void changeTitle(int online) {
        // Sends the title to the activity under the tag online; with 12 items it reads the
        // history_online string followed by （12） in full-width brackets.
        sendDataToActivity("online", getString(R.string.history_online) + "（" + online + "）");
    }

    @Override
    public void config() {
        // launch relies on this field, so config must run before launch or onRefresh meets a null
        // recycler.
        mHistoryRecycler = new RecyclerFramework(this);
        // The grid's span count and the item decoration's count are both 4 and should change
        // together.
        mHistoryRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mHistoryRecycler.setItemDecoration(new GridItemDecoration(4));
        mHistoryRecycler.setListParser(new RoomListParser());
        mHistoryRecycler.setComparator(mComparator);
        mHistoryRecycler.setAutoLoadMore(false);
        mHistoryRecycler.registerHolderParser(Room.class, mHolderParser);
        mHistoryRecycler.setDataRequestor(mRequestor);
        mHistoryRecycler.attachAdapter();
    }

    @Override
    public void launch() {
        mHistoryRecycler.onRefresh();
    }
}

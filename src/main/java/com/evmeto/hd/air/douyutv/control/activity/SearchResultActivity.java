/*
 * Shows search results for a query carried in the launching Intent, as a four-column grid of
 * rooms. create puts the query into the Intent and argument reads it back. config wires the
 * recycler to this class, which serves as its data requestor, holder parser and comparator, and
 * launch starts the first refresh. Each request asks for 20 rooms of the current sort type.
 * Picking a menu item changes that sort type, retitles the toolbar and refreshes the grid. Tapping
 * a room opens RoomActivity for its id.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.holder.RoomHolder;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectMenu;
import com.quamedor.easyapp.injection.annotations.InjectStringArray;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.misc.requests.RequestBuilder;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.SearchListParser;

@InjectLayout
@InjectToolbar
@InjectMenu
public class SearchResultActivity extends ActivityFramework implements IRecyclerRequestor, IHolderParser<Room, RoomHolder>, Comparator<Room> {
    /**
     * Labels for the sort types, filled by the injector before config reads them. Entry 0 belongs
     * to sort type 1.
     */
    @InjectStringArray
    String[] searchResult;
    private String mQuery = null;
    private RecyclerFramework mSearchRecycler;
    /**
     * One-based sort type sent with every request and used, minus one, as the index into
     * searchResult.
     */
    private int mSortType = 1;

    public static Intent create(Context context, String query) {
        Intent intent = new Intent(context, SearchResultActivity.class);

        intent.putExtra("query", query);

        return intent;
    }

    @Override
    public void argument(Intent intent) {
        mQuery = intent.getStringExtra("query");
    }

    @Override
    public int compare(Room firstRoom, Room nextRoom) {
        // Sorts rooms by online count, highest first. With 300 and 500 online, the result is 500 -
        // 300 = 200, which is positive, so the 300 room goes after the 500 room.
        return nextRoom.getOnline() - firstRoom.getOnline();
    }

    @Override
    public void config() {
        // Every setting is applied before attachAdapter, so the adapter starts with the grid,
        // parser, holder, requestor and comparator all in place.
        mSearchRecycler = new RecyclerFramework(this);
        mSearchRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mSearchRecycler.setItemDecoration(new GridItemDecoration(4));
        mSearchRecycler.setAutoLoadMore(true);
        mSearchRecycler.setListParser(new SearchListParser());
        mSearchRecycler.registerHolderParser(Room.class, this);
        mSearchRecycler.setDataRequestor(this);
        mSearchRecycler.setComparator(this);
        mSearchRecycler.attachAdapter();

        // With the starting mSortType of 1, this shows searchResult[0].
        setToolbarTitle("搜索结果 - " + searchResult[(mSortType - 1)]);
        setToolbarNavigation(R.drawable.pad_fragment_back);
    }

    @NonNull
    @Override
    public RoomHolder createItemHolder(View itemView) {
        return new RoomHolder(itemView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_room;
    }

    @Override
    public void launch() {
        // Loads the first page through onRequestData.
        mSearchRecycler.onRefresh();
    }

    @Override
    public void onBindItem(RoomHolder itemHolder, Room itemData) {
    }

    @Override
    public void onFinishRequest(int kind, int currentPageSize) {
    }

    @Override
    public void onItemViewClick(RoomHolder itemHolder, Room itemData) {
        start(RoomActivity.create(getContext(), itemData.getRoom_id()));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The menu item's order becomes the sort type, so each item's order must fall between 1
        // and the length of searchResult, or the next line throws.
        mSortType = item.getOrder();
        setToolbarTitle("搜索结果 - " + searchResult[(mSortType - 1)]);
        mSearchRecycler.onRefresh();

        return true;
    }

    @Override
    public Object onRequestData(int page) {
        RequestBuilder requestBuilder;

        try {
            // The query is URL-encoded as UTF-8 so that spaces and non-ASCII text survive in the
            // request.
            requestBuilder = ApiRequests.searchNew(URLEncoder.encode(mQuery, "UTF-8"), mSortType, 20, page);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this unencoded fallback is not expected
            // to run.
            requestBuilder = ApiRequests.searchNew(mQuery, mSortType, 20, page);
        }

        return requestBuilder;
    }
}

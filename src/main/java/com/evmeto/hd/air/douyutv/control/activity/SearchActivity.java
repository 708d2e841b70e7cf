package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.holder.SearchKeywordHolder;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;

import java.util.List;

import tv.douyu.singleton.LocalDataStore;

/**
 * Keyword search. A search stores the keyword at the top of the history and opens its results;
 * a tap on a past keyword searches it again.
 */
@InjectLayout
@InjectToolbar
public class SearchActivity extends ActivityFramework implements IHolderParser<String, SearchKeywordHolder>,
        TextView.OnEditorActionListener {
    @InjectView
    EditText search_input;
    private RecyclerFramework mKeywordRecycler;

    public static Intent create(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    public void argument(Intent intent) {
    }

    @Override
    public void config() {
        mKeywordRecycler = new RecyclerFramework(this);
        mKeywordRecycler.setAutoLoadMore(false);
        mKeywordRecycler.registerHolderParser(String.class, this);
        mKeywordRecycler.attachAdapter();
        search_input.setOnEditorActionListener(this);
        setToolbarTitle("搜索");
        setToolbarNavigation(R.drawable.pad_fragment_back);
    }

    @NonNull
    @Override
    public SearchKeywordHolder createItemHolder(View itemView) {
        return new SearchKeywordHolder(itemView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_search_keyword;
    }

    @Override
    public void launch() {
        mKeywordRecycler.clear();
        mKeywordRecycler.from(LocalDataStore.getInstance().getSearchKeywords());
    }

    @Override
    public void onBindItem(SearchKeywordHolder holder, String keyword) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search_submit();
            return true;
        }

        return false;
    }

    @Override
    public void onItemViewClick(SearchKeywordHolder holder, String keyword) {
        search(keyword);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * The query has its spaces removed; an empty one is neither stored nor searched. A keyword
     * searched before moves to the top.
     */
    private void search(String keyword) {
        String query = keyword.replaceAll(" ", "");

        if (query.length() > 0) {
            List<String> keywords = LocalDataStore.getInstance().getSearchKeywords();

            keywords.remove(query);
            keywords.add(0, query);
            LocalDataStore.getInstance().saveSearchKeywords(keywords);
            launch();
            start(SearchResultActivity.create(this, query));
        }
    }

    @InjectClick
    void search_clear() {
        LocalDataStore.getInstance().clearSearchKeywords();
        launch();
    }

    @InjectClick
    void search_submit() {
        search(search_input.getText().toString());
    }
}

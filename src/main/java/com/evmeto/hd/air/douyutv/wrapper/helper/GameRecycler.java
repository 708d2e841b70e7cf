/*
 * Shows games in a six-column grid whose data comes from ApiRequests.getGame and is parsed by
 * GameListParser. The class acts as its own holder parser for Game items and as its own data
 * requestor, and registers both roles in initExtra. Tapping an item opens LiveActivity for that
 * game's name and category id.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.LiveActivity;
import com.evmeto.hd.air.douyutv.wrapper.holder.GameHolder;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Game;
import tv.douyu.model.parser.GameListParser;

public class GameRecycler extends RecyclerFramework implements IHolderParser<Game, GameHolder>, IRecyclerRequestor {
    public GameRecycler(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_game;
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // The column count here and in the decoration below both use 6 and should stay equal.
        setLayoutManager(new GridLayoutManager(getContext(), 6));
        setItemDecoration(new GridItemDecoration(6));
        setAutoLoadMore(false);
        setListParser(new GameListParser());
        registerHolderParser(Game.class, this);
        setDataRequestor(this);
        // Called last, after the parser, holder parser and requestor are in place.
        attachAdapter();
    }

    @NonNull
    @Override
    public GameHolder createItemHolder(View itemView) {
        return new GameHolder(itemView);
    }

    @Override
    public void onBindItem(GameHolder holder, Game game) {

    }

    @Override
    public void onItemViewClick(GameHolder holder, Game game) {
        Context context = getContext();

        // The activity receives the game's name and cate_id from the tapped item.
        context.startActivity(LiveActivity.create(context, game.getGame_name(), game.getCate_id()));
    }

    @Override
    public void onFinishRequest(int page, int total) {

    }

    @Override
    public Object onRequestData(int page) {
        // The page number is ignored, so every page requests the same game list.
        return ApiRequests.getGame();
    }
}

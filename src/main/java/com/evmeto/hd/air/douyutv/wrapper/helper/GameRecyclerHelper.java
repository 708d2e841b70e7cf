/*
 * Shows Game items in a six-column grid and opens a live listing for the tapped game. The
 * constructor sets the grid, its spacing and itself as holder parser before attaching the adapter,
 * so each cell is made by inflating item_game and wrapping it in a GameHolder.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.LiveActivity;
import com.evmeto.hd.air.douyutv.wrapper.holder.GameHolder;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.frameworks.recyclerview.itemdecorations.GridItemDecoration;
import com.quamedor.easyapp.parsers.IHolderParser;

import tv.douyu.model.bean.Game;

public abstract class GameRecyclerHelper extends RecyclerFramework<Game> implements IHolderParser<Game> {
    public GameRecyclerHelper(Fragment fragment) {
        super(fragment);
        // The 6 columns here match the count given to GridItemDecoration on the next line.
        setLayoutManager(new GridLayoutManager(fragment.getContext(), 6));
        setItemDecoration(new GridItemDecoration(6));
        setHolderParser(this);
        attachAdapter();
    }

    @Override
    public RecyclerHolder<Game> createHolder(View itemView, int viewType) {
        return new GameHolder(itemView);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_game, parent, false);
    }

    /**
     * Every game uses view type 0, so createView and createHolder ignore viewType.
     */
    @Override
    public int getViewType(int position, Game displayData) {
        return 0;
    }

    @Override
    public void onItemClick(int position, Game displayData) {
        Context context;

        context = getContext();
        // Only the game's name and cate_id are passed on to LiveActivity.
        context.startActivity(LiveActivity.create(context, displayData.getGame_name(), displayData.getCate_id()));
    }
}

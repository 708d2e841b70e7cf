/*
 * Lets the user choose favourite games from a six-column grid loaded through ApiRequests.getGame()
 * and parsed by GameListParser. The current favourites are read from LocalDataStore in argument()
 * into mSelectedList. Each bind and each tap checks or changes that list, and each tap reveals the
 * save menu item. Saving writes the list back. Clearing asks for confirmation, then empties the
 * list and saves it at once. argument() must run before config() because checkMenuItem() reads
 * mSelectedList.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.holder.GameSelectableHolder;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectMenu;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;

import java.util.List;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Game;
import tv.douyu.model.parser.GameListParser;
import tv.douyu.singleton.LocalDataStore;

@InjectLayout
@InjectMenu
@InjectToolbar
public class GameSelectActivity extends ActivityFramework implements IHolderParser<Game, GameSelectableHolder>
{
    private              AlertDialog         mClearDialog          = null;
    private              RecyclerFramework   mGameSelectRecycler;
    /**
     * Selection state for the whole grid; contains() and remove() rely on Game's equality, so
     * games from the network match stored favourites only if Game.equals treats them as the same.
     */
    private              List<Game>          mSelectedList;

    public static Intent create(Context context)
    {
        return new Intent(context, GameSelectActivity.class);
    }

    @Override
    public void argument(Intent intent)
    {
        mSelectedList = LocalDataStore.getInstance().getFavouriteGames();
    }

    private void checkMenuItem()
    {
        if (mSelectedList.size() == 0)
        {
            hideToolbarItem(R.id.gameselect_clear);
        } else
        {
            showToolbarItem(R.id.gameselect_clear);
        }
    }

    @Override
    public void config()
    {
        mGameSelectRecycler = new RecyclerFramework(this);
        // The decoration gets the same column count as the layout manager, so both must change
        // together.
        mGameSelectRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
        mGameSelectRecycler.setItemDecoration(new GridItemDecoration(6));
        mGameSelectRecycler.setListParser(new GameListParser());
        mGameSelectRecycler.registerHolderParser(Game.class, this);
        mGameSelectRecycler.attachAdapter();

        // The dialog is built once and shown from the menu; the null negative listener just
        // dismisses it.
        mClearDialog = new AlertDialog.Builder(this).setTitle("确认清空？").setPositiveButton(R.string.app_ok, mClearClickListener).setNegativeButton(R.string.app_cancel, null).create();

        setToolbarTitle("添加频道");
        setToolbarNavigation(R.drawable.pad_fragment_back);

        checkMenuItem();
    }

    @Override
    @NonNull
    public GameSelectableHolder createItemHolder(View itemView)
    {
        return new GameSelectableHolder(itemView);
    }

    @Override
    public int getItemLayoutId()
    {
        return R.layout.item_game_selectable;
    }

    @Override
    public void launch()
    {
        mGameSelectRecycler.from(ApiRequests.getGame());
    }

    @Override
    public void onBindItem(GameSelectableHolder holder, Game item)
    {
        holder.setSelected(mSelectedList.contains(item));
    }

    /**
     * Clears the list, saves the empty list right away, and rebinds all items so each shows as
     * unselected. The save item is hidden because nothing is left unsaved.
     */
    private DialogInterface.OnClickListener mClearClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            mSelectedList.clear();
            LocalDataStore.getInstance().saveFavouriteGames(mSelectedList);
            mGameSelectRecycler.refreshAll();
            checkMenuItem();
            hideToolbarItem(R.id.gameselect_save);
        }
    };

    @Override
    protected void onDestroy()
    {
        // Dismissing here keeps a showing dialog from outliving the destroyed activity's window.
        if (mClearDialog != null)
        {
            mClearDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onItemViewClick(GameSelectableHolder holder, Game item)
    {
        boolean selected = holder.isSelected();
        if (selected)
        {
            mSelectedList.remove(item);
        } else
        {
            mSelectedList.add(item);
        }
        holder.setSelected(!selected);
        showToolbarItem(R.id.gameselect_save);
        checkMenuItem();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.gameselect_save:
                LocalDataStore.getInstance().saveFavouriteGames(mSelectedList);
                hideToolbarItem(R.id.gameselect_save);
                break;
            case R.id.gameselect_clear:
                mClearDialog.show();
                break;
        }
        return false;
    }
}

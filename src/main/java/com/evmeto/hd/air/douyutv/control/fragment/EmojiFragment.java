/*
 * Shows one page of emoji names as a five-column grid and reports taps to the host activity.
 * create stores the page index in the arguments, and argument reads it back. config builds the
 * recycler and registers the String holder parser. launch then fills the grid with that page's
 * slice of names plus two control entries. Each tap, on an emoji or on a control entry, is
 * forwarded as an "emoji" action carrying the tapped string.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.holder.EmojiHolder;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.misc.utils.BundleUtil;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;

import java.util.List;

import tv.douyu.singleton.EmojiHelper;

@InjectLayout
public class EmojiFragment extends FragmentFramework {

    private RecyclerFramework mEmojiRecycler;
    /**
     * Zero-based page index; each page holds up to 18 emoji names.
     */
    private int mPosition;

    private IHolderParser<String, EmojiHolder> mEmojiHolderParser = new IHolderParser<String, EmojiHolder>() {
        @Override
        @NonNull
        public EmojiHolder createItemHolder(View view) {
            return new EmojiHolder(view);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_emoji;
        }

        @Override
        public void onBindItem(EmojiHolder holder, String emoji) {

        }

        @Override
        public void onItemViewClick(EmojiHolder holder, String emoji) {
            // The "del" and "send" entries arrive here too, so the activity tells them apart from
            // emoji only by the string value.
            sendDataToActivity("emoji", emoji);
        }
    };

    public static EmojiFragment create(int position) {
        EmojiFragment emojiFragment = new EmojiFragment();
        emojiFragment.setArguments(BundleUtil.create("position", position));

        return emojiFragment;
    }

    @Override
    public void argument(Bundle extras) {
        mPosition = extras.getInt("position");
    }

    @Override
    public void config() {
        mEmojiRecycler = new RecyclerFramework(this);
        // Five columns fit a full page of 20 cells in four rows: 18 emoji plus the two control
        // entries.
        mEmojiRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mEmojiRecycler.addItemDecoration(new GridItemDecoration(5));
        mEmojiRecycler.setAutoLoadMore(false);
        mEmojiRecycler.registerHolderParser(String.class, mEmojiHolderParser);
        mEmojiRecycler.attachAdapter();
    }

    @Override
    public void launch() {
        List<String> emojiList = EmojiHelper.getInstance().getEmojiNames();
        int emojiCount = emojiList.size();
        // The slice is [position*18, min((position+1)*18, count)). With 40 names, page 2 gives
        // indices 36 to 39, which is four emoji. A position whose start lies past the list size
        // makes subList throw.
        emojiList = emojiList.subList(mPosition * 18, (mPosition + 1) * 18 > emojiCount ? emojiCount : (mPosition +
                1) * 18);
        // Control entries always come last, after the page's emoji.
        emojiList.add("del");
        emojiList.add("send");
        mEmojiRecycler.from(emojiList);
    }
}

package com.quamedor.easyapp.swipe.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the items of a list and tells the list exactly what changed. With filterRepeat on (the
 * default) an item equal to one already in the list is not added again.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private boolean mFilterRepeat = true;
    private final List<Object> mItemList = new ArrayList<>();

    public void addItem(Object item) {
        if (!mFilterRepeat || !mItemList.contains(item)) {
            mItemList.add(item);
            notifyItemInserted(mItemList.size() - 1);
        }
    }

    public void addItem(List items) {
        int start = mItemList.size();

        for (Object item : items) {
            if (!mFilterRepeat || !mItemList.contains(item)) {
                mItemList.add(item);
            }
        }
        if (mItemList.size() > start) {
            notifyItemRangeInserted(start, mItemList.size() - start);
        }
    }

    public void addItem(@NonNull Object... items) {
        addItem(Arrays.asList(items));
    }

    public void clear() {
        mItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Index of the item, or -1.
     */
    public int findItem(Object item) {
        return mItemList.indexOf(item);
    }

    /**
     * Index of the first item whose hashCode() equals hashCode (item ids are hash codes), or -1.
     */
    public int findItem(int hashCode) {
        for (int i = 0; i < mItemList.size(); i++) {
            Object item = mItemList.get(i);
            if (item != null && item.hashCode() == hashCode) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Null when the position is outside the list.
     */
    public Object getItem(int position) {
        return position >= 0 && position < mItemList.size() ? mItemList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * The adapter's own list; changes to it are not announced to the view.
     */
    public List getItemList() {
        return mItemList;
    }

    public void removeItem(Object item) {
        int position = mItemList.indexOf(item);
        if (position > -1) {
            removeItem(position);
        }
    }

    public void removeItem(int position) {
        mItemList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(int position, int count) {
        mItemList.subList(position, position + count).clear();
        notifyItemRangeRemoved(position, count);
    }

    public void replaceItem(int position, Object item) {
        mItemList.set(position, item);
        notifyItemChanged(position);
    }

    public void setFilterRepeat(boolean filterRepeat) {
        mFilterRepeat = filterRepeat;
    }

    public void sort(@NonNull Comparator comparator) {
        Collections.sort(mItemList, comparator);
        notifyDataSetChanged();
    }
}

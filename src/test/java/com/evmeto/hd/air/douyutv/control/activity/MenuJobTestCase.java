package com.evmeto.hd.air.douyutv.control.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.AppTestCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Host helpers of the screens reached from the main screen's menu and user tab: the texts of a
 * list.
 */
public abstract class MenuJobTestCase extends AppTestCase {
    /**
     * The texts of the view with the id in each item of the list, in list order.
     */
    protected static List<String> itemTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            texts.add(holder == null ? null : ((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }
}

/*
 * Confirmation dialog whose confirm listener overwrites the "search_history" entry in the private
 * preferences file of the same name with an empty string, then tells an optional listener and
 * dismisses; cancel only dismisses.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.content.Context;
import android.view.View;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class PopDialog extends SimpleDialogFragment {
    private int requestCode = 110;
    OnDelSearchListener delSearchListener;

    @Override
    public BaseDialogFragment.Builder a(BaseDialogFragment.Builder builder) {
        // The application context is captured once, so the click handler does not call
        // getActivity() when the click arrives.
        final Context context = this.getActivity().getApplicationContext();
        builder.a("清空所有搜索记录");
        builder.a("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getSharedPreferences("search_history", Context.MODE_PRIVATE)
                        .edit().putString("search_history", "").commit();
                if (delSearchListener != null) {
                    delSearchListener.onSearchHistoryCleared();
                }
                dismiss();
            }
        });

        builder.b("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopDialog.this.dismiss();
            }
        });

        return builder;
    }

    public void setDelSearchListener(OnDelSearchListener listener)
    {
        this.delSearchListener = listener;
    }

    /**
     * Lets the owner react once the stored search history has been emptied.
     */
    public static interface OnDelSearchListener
    {
        public void onSearchHistoryCleared();
    }
}

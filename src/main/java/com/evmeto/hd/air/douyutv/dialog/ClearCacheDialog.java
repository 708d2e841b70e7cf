/*
 * Confirmation dialog whose confirm listener empties the Ion HTTP cache and HistoryManager's
 * history, then broadcasts a local "HISTORY_RELOAD_FRAGMENT" intent.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.evmeto.hd.air.douyutv.manage.HistoryManager;
import com.koushikdutta.ion.Ion;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class ClearCacheDialog extends SimpleDialogFragment {
    @Override
    public BaseDialogFragment.Builder a(BaseDialogFragment.Builder builder) {
        // Chains the texts and the confirm listener onto the builder and returns that same
        // builder; the cancel listener only dismisses.
        builder.a("清除缓存")
                .b("确定清除缓存吗?")
                .a("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing runs before dismiss, while getActivity() still returns the host
                        // that clearCache needs.
                        clearCache();
                        dismiss();
                    }
                });
        builder.b("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        return builder;
    }

    final void clearCache() {
        Ion.getDefault(getActivity()).getCache().clear();
        HistoryManager.getInstance().clearHistory();
        // Sent only after the history is cleared, so receivers reload the emptied state.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("HISTORY_RELOAD_FRAGMENT"));
    }

}

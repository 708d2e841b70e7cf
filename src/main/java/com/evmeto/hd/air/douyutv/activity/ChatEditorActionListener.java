/*
 * Sends the chat box text as a danmaku when the keyboard's send action fires, then empties the
 * box; the text is read before the clear, so this order matters.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChatEditorActionListener implements TextView.OnEditorActionListener {

    final RoomActivity activity;

    ChatEditorActionListener(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for any other action leaves it to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String content = activity.chat_content_txt.getText().toString();
            RoomActivity.sendDanmakuText(activity, content);
            RoomActivity.clearChatInput(activity, activity.chat_content_txt);
            return true;
        }
        return false;
    }
}

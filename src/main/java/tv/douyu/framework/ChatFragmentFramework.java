/*
 * Shows chat lines as HTML in a vertical recycler list and lets the hosting activity drive that
 * list through bundles. The activity sends bundles with a "chat", "clear" or "animate" key to
 * onReceiveDataFromActivity, which appends a line, empties the list or passes an Animate on. As
 * the list's holder parser, this class inflates item_chat rows and wraps each one in a ChatHolder
 * that renders the string. Clicking the connection-error line sends a "retry" bundle back to the
 * activity. enquiryViews must run before any bundle has an effect, because it creates the list
 * wrapper.
 */
package tv.douyu.framework;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.frameworks.base.FragmentFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.parsers.IHolderParser;
import com.quamedor.easyapp.utils.BundleUtil;

import tv.douyu.library.R;
import tv.douyu.model.bean.Animate;

public class ChatFragmentFramework extends FragmentFramework implements IHolderParser {
    /**
     * Binds the generic recycler wrapper to the chat_recycler view in fragment_chat, with plain
     * strings as items.
     */
    private class ChatRecyclerFramework extends RecyclerFramework<String> {
        public ChatRecyclerFramework(Fragment fragment) {
            super(fragment);
        }

        @Override
        protected int getRecyclerViewId() {
            return R.id.chat_recycler;
        }
    }

    /**
     * Stays null until enquiryViews runs; onReceiveDataFromActivity checks it so bundles that
     * arrive earlier are dropped.
     */
    private ChatRecyclerFramework chatRecycler = null;
    /**
     * Prebuilt once in acquireArguments and reused for every retry click.
     */
    private Bundle retryBundle;

    public ChatFragmentFramework() {
        super(true);
    }

    /**
     * Keeps the list bounded: at 501 items, the count is above 500, so the oldest row is removed
     * and the new one added, leaving 501 again; at 500 no row is removed. The list therefore never
     * grows past 501 rows. Scrolling afterwards keeps the newest line visible.
     */
    private void appendChatMessage(String text) {
        if (chatRecycler.getItemCount() > 500) {
            chatRecycler.removeItem(0);
        }
        chatRecycler.addItem(text);
        chatRecycler.scrollToBottom();
    }

    @Override
    public void acquireArguments(Bundle arguments) {
        // The incoming arguments are ignored; this only builds the bundle keyed "retry" with a
        // null value that handleErrorClick sends.
        retryBundle = BundleUtil.create("retry", null);
    }

    @Override
    public void attachCallbacks() {

    }

    @NonNull
    @Override
    public RecyclerHolder<String> createHolder(View itemView, int viewType) {
        return new ChatHolder(itemView);
    }

    @NonNull
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int viewType) {
        return inflater.inflate(R.layout.item_chat, container, false);
    }

    private void clearChat() {
        chatRecycler.clear();
    }

    @Override
    public void enquiryViews() {
        // Order matters: the layout manager and holder parser are set before attachAdapter, so the
        // adapter can build rows through this class.
        chatRecycler = new ChatRecyclerFramework(this);
        chatRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        chatRecycler.setHasFixedSize(false);
        chatRecycler.setHolderParser(this);
        chatRecycler.attachAdapter(false);
    }

    @Override
    public void establishCallbacks() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public int getViewType(int position, Object object) {
        return getTextViewType(position, (String) object);
    }

    /**
     * Returns 0 for every row, so all rows share the single item_chat layout; it is public and can
     * be overridden to add types.
     */
    public int getTextViewType(int position, String text) {
        return 0;
    }

    private void handleAnimate(Animate animate) {

    }

    public void handleErrorClick(int position, String text) {
        // Only a click on this exact HTML error string asks the activity to retry; clicks on any
        // other line do nothing.
        if ("无法连接服务器<font color='#ff0000'>，请重试</font>".equals(text)) {
            sendDataToActivity(retryBundle);
        }
    }

    @Override
    public void onItemClick(int position, Object data) {
        handleErrorClick(position, (String) data);
    }

    @Override
    public void onReceiveDataFromActivity(@NonNull Bundle data) {
        // Only the first matching key is handled, in the order chat, clear, animate; a bundle
        // carrying both "chat" and "clear" only appends.
        if (chatRecycler != null) {
            if (data.containsKey("chat")) {
                appendChatMessage(data.getString("chat"));
            } else if (data.containsKey("clear")) {
                clearChat();
            } else if (data.containsKey("animate")) {
                handleAnimate((Animate) data.getSerializable("animate"));
            }
        }
    }

    @Override
    public void onRequestAction() {

    }

    @Override
    public void startAction() {

    }
}

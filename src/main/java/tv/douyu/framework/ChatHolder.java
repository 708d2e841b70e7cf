/*
 * Binds one chat row: the item string is treated as HTML and shown in the chat_text TextView.
 * Images referenced in the HTML are resolved through EmojiManager's image getter, so emoji tags
 * turn into inline drawables. setItem casts to String, so any other item type throws.
 */
package tv.douyu.framework;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;

import tv.douyu.library.R;
import tv.douyu.singleton.EmojiManager;

public class ChatHolder extends RecyclerHolder {
    private TextView textView;

    public ChatHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.chat_text);
    }

    public void bindImage(String image) {

    }

    public void bindText(String text) {
        // The null tag handler means HTML tags that Html does not know are skipped rather than
        // handled.
        textView.setText(Html.fromHtml(text, EmojiManager.getInstance().getImageGetter(), null));
    }

    public void loadImage(Object image) {
        bindImage((String) image);
    }

    @Override
    public void setItem(Object text) {
        bindText((String) text);
    }
}

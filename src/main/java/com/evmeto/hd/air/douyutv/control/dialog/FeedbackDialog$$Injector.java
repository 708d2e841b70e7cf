/*
 * Binds FeedbackDialog's views and click handlers from an already inflated view tree, looking each
 * id up by its resource name at run time rather than through the generated R class. The two text
 * fields are stored on the dialog, and the cancel and commit buttons get listeners that call the
 * dialog's matching methods. Each name used here must exist in the layout the view was inflated
 * from.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import com.quamedor.easyapp.injection.IInject;

public class FeedbackDialog$$Injector<TARGET extends FeedbackDialog> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View source) {
        // Resources and package name are fetched once and reused by all four getIdentifier lookups
        // below.
        Resources resources = source.getResources();
        String packageName = source.getContext()
                .getPackageName();
        target.pad_feedback_content = (EditText) source.findViewById(resources.getIdentifier("pad_feedback_content", "id", packageName));
        target.pad_feedback_title = (EditText) source.findViewById(resources.getIdentifier("pad_feedback_title", "id", packageName));
        View.OnClickListener pad_feedback_cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.pad_feedback_cancel();
            }
        };
        View view_pad_feedback_cancel;
        view_pad_feedback_cancel = source.findViewById(resources.getIdentifier("pad_feedback_cancel", "id", packageName));
        view_pad_feedback_cancel.setOnClickListener(pad_feedback_cancelListener);
        View.OnClickListener pad_feedback_commitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.pad_feedback_commit();
            }
        };
        View view_pad_feedback_commit;
        view_pad_feedback_commit = source.findViewById(resources.getIdentifier("pad_feedback_commit", "id", packageName));
        view_pad_feedback_commit.setOnClickListener(pad_feedback_commitListener);
    }
}

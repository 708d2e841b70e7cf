/*
 * Shows an app update dialog filled from an Update and opens its download URL when the positive
 * button is pressed. showUpdate stores the URL and forced flag, builds the dialog on first use and
 * fills its views; the dialog reports back through onPositive and onDismiss. onDismiss tells the
 * listener whether a forced update was closed without the positive button. The context is held
 * weakly, and release drops it together with the dialog.
 */
package tv.douyu.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import tv.douyu.library.R;
import tv.douyu.model.bean.Update;

public class UpdateHelper extends MaterialDialog.ButtonCallback implements DialogInterface.OnDismissListener {
    private static final int OPTION_ONE = 1;
    private static final int OPTION_TWO = 2;
    private boolean forceUpdate;
    private String downloadUrl;
    private TextView contentView;
    private TextView versionView;
    private TextView sizeView;
    /**
     * 版本更新的Dialog
     */
    private MaterialDialog dialog = null;
    private WeakReference<Context> contextRef = null;
    /**
     * Set to OPTION_ONE once the positive button opens the download; each showUpdate resets it to
     * 0.
     */
    private int positiveClicked = 0;
    private OnUpdateDismissListener dismissListener = null;

    public UpdateHelper(@NonNull Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * 创建版本更新的Dialog
     */
    private void createDialog() {
        Context context;
        View view;
        MaterialDialog.Builder builder;

        // Built once and reused; whether a negative button is added depends on forceUpdate at this
        // first build, and later calls only change its visibility.
        if (dialog == null) {
            context = contextRef.get();
            if (context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false);
                contentView = (TextView) view.findViewById(R.id.update_content);
                sizeView = (TextView) view.findViewById(R.id.update_size);
                versionView = (TextView) view.findViewById(R.id.update_version);
                builder = new MaterialDialog.Builder(context).a(R.string.setting_support_check_update_available)
                                                             .a(view, true)
                                                             .o(R.string.app_ok)
                                                             .a((MaterialDialog.ButtonCallback) this)
                                                             .a((DialogInterface.OnDismissListener) this);
                if (!forceUpdate) {
                    builder.w(R.string.app_cancel);
                }
                dialog = builder.i();
            }
        }
    }

    public void release() {
        // Once cleared, createDialog and onPositive find no context, so this instance shows and
        // opens nothing more.
        contextRef.clear();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 当前版本更新的Dialog是否在显示
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            // Passes true only for a forced update closed without the positive button: forced with
            // positiveClicked 0 gives true, forced after a download tap gives false, and any
            // non-forced update gives false.
            dismissListener.onUpdateCancelled(forceUpdate && positiveClicked != OPTION_ONE);
        }
    }

    //当点击了确定按钮时，跳转到下载链接
    @Override
    public void onPositive(MaterialDialog dialog) {
        Context context = contextRef.get();

        if (context != null) {
            positiveClicked = OPTION_ONE;
            // ACTION_VIEW on the parsed URL lets the system choose the app that opens it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
        }
    }

    public void setOnUpdateDismissListener(OnUpdateDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 是否需要下载更新
     * 如果需要的话，是强制更新还是非强制更新
     */
    public void showUpdate(Update update) {
        downloadUrl = update.getDown_url();
        forceUpdate = update.getForce_update() == 1;
        // Clears the previous show's tap so onDismiss judges only this showing.
        positiveClicked = 0;
        createDialog();
        if (dialog != null) {
            versionView.setText(update.getVersion());
            contentView.setText(update.getUpdate_content());
            sizeView.setText(update.getFilesize() + "mb");
            if (forceUpdate) {//强制更新，隐藏取消按钮
                dialog.a(DialogAction.NEGATIVE)
                      .setVisibility(View.INVISIBLE);
            } else {//非强制更新，则显示取消按钮
                dialog.a(DialogAction.NEGATIVE)
                      .setVisibility(View.VISIBLE);
            }
            // Outside taps do not close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public interface OnUpdateDismissListener {
        void onUpdateCancelled(boolean cancelled);
    }
}

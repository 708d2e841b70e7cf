/*
 * Shows a simple prompt dialog from the sign_system_prompt layout whose only wired control, a
 * close area, dismisses it. onCreateView inflates the layout, and onActivityCreated then binds the
 * close area and sets the window width from the screen width and density.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evmeto.hd.air.douyutv.R;

public class SignSystemPromptFragment extends DialogFragment {

    protected View rootView;
    private int dialogWidth = 0;

    private LinearLayout closeButton = null;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the same style and flags as the other sign dialogs: no title, a fullscreen window,
        // and cancellation by an outside touch.
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sign_system_prompt, container, false);
        return rootView;
    }

    /**
     * Must run after onCreateView, since it finds the close area through getView.
     */
    private void bindViews() {
        closeButton = (LinearLayout) getView().findViewById(R.id.sign_time_close);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        // Dismissing only closes this dialog and opens nothing else.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Width is 2/5 of the screen, plus 160 px at density 2 or more. A 1600 px screen gives
        // 800, and 1280 px at density 1 gives 512. Below density 2 no extra width is added.
        if ((getResources().getDisplayMetrics().density >= 2.0F)) {
            dialogWidth = getResources().getDisplayMetrics().widthPixels*2/5 + 160;
        }else {
            dialogWidth = getResources().getDisplayMetrics().widthPixels*2/5 ;
        }
        // The width goes straight into the window's layout attributes, and the height is left
        // unchanged.
        getDialog().getWindow().getAttributes().width = dialogWidth;
    }
}

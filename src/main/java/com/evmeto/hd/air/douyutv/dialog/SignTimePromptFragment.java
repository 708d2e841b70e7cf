/*
 * Shows a dialog with a countdown value fetched from the server and, when that value is zero, an
 * action that opens SignVerificationFragment. onActivityCreated binds the views and sizes the
 * window like the other sign dialogs. When SoraApplication reports no login required, it also
 * sends querySignTime with a fresh GUID. The callback turns the returned seconds into mm:ss text
 * and posts a message to timerHandler, which updates the views. The GUID is later handed to the
 * verification dialog as its session code.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.callback.ObatinSignTimeCallback;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.RandomGUID;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SignTimePromptFragment extends DialogFragment {

    protected View rootView;
    private int dialogWidth = 0;
    /**
     * The GUID sent with the time query is reused as the verification dialog's session code, so
     * both calls carry the same value.
     */
    String requestId;
    /**
     * The callback writes this mm:ss text before posting a message, and the handler reads it when
     * the message is handled.
     */
    String timeString;
    private LinearLayout closeButton = null;
    TextView timeText, actionText, titleText, infoText;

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
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pad_sign_entry, container, false);
        return rootView;
    }

    /**
     * Applies results on the handler's thread. Message 1 shows the time. Message 2 shows the time
     * and turns the action text into a 签到 button that opens verification. Message 3 shows a
     * finished message and hides the action and info views.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    timeText.setText(timeString);
                    break;
                }
                case 2: {
                    timeText.setText(timeString);
                    actionText.setText("签到");
                    // Replaces the dismiss listener set in bindViews, so the action text now opens
                    // the verification dialog with requestId and closes this one.
                    actionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SignVerificationFragment changePasswordFragment = new SignVerificationFragment();
                            changePasswordFragment.setCancelable(true);
                            changePasswordFragment.setSessionCode(requestId);
                            changePasswordFragment.show(SignTimePromptFragment.this.getActivity().getSupportFragmentManager(), "SignVerificationFragment");
                            SignTimePromptFragment.this.dismiss();
                        }
                    });
                    break;
                }
                case 3: {
                    timeText.setText("您已经完成签到!");
                    actionText.setVisibility(View.GONE);
                    titleText.setText("系统提示");
                    infoText.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public ObatinSignTimeCallback createSignTimeCallback() {
        return new ObatinSignTimeCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(Object old) {
                // Casts the result object to String and handles it exactly as onData does.
                onData((String) old);

            }

            @Override
            public void onData(String s) {
                LogUtil.d("1111","result:"+s.toString());
                // Treats s as whole seconds, converts them to milliseconds and formats minutes and
                // seconds in UTC so the local zone adds no offset. For example, 125 gives 02:05,
                // and 3700 gives 01:40 because hours are not shown.
                Date date = new Date(Integer.parseInt(s) * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeString = sdf.format(date);
                // Compares the raw string, so only exactly "0" enables the action; any other value
                // just refreshes the time.
                if ("0".equals(s)) {
                    timerHandler.sendEmptyMessage(2);
                } else {
                    timerHandler.sendEmptyMessage(1);
                }
            }
        };
    }

    /**
     * Looks up views through getView, so it needs the view from onCreateView; until message 2
     * arrives, the action text only dismisses the dialog.
     */
    private void bindViews() {
        closeButton = (LinearLayout) getView().findViewById(R.id.sign_entry_close);
        timeText = (TextView) getView().findViewById(R.id.sign_time);
        actionText = (TextView) getView().findViewById(R.id.info);
        titleText = (TextView) getView().findViewById(R.id.sign_title);
        infoText = (TextView) getView().findViewById(R.id.sign_info);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if ((getResources().getDisplayMetrics().density >= 2.0F)) {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 2 / 5 + 160;
        } else {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 2 / 5;
        }
        getDialog().getWindow().getAttributes().width = dialogWidth;
        // When the flag asks for login, no request is sent and the views keep their layout
        // defaults.
        if (!SoraApplication.getInstance().isLoginRequired) {
            requestId = new RandomGUID().guid;
            APIInvoke.getInstance().querySignTime(SoraApplication.getInstance(), requestId, SoraApplication.getInstance().getDeviceUuid(), createSignTimeCallback());
        }

    }
}

/*
 * Presents a picture captcha in a dialog: it downloads one image, doubles its size, shows nine
 * tiles cut from a 3 by 3 area of it in a grid, shows a reference strip cut from below that area,
 * and lets the user place four tiles into four slots. initViews and initAdapter set up the slots,
 * the tile rectangles and the tap handling. requestSignVerification then loads the image, which
 * the adapter and a shared scratch canvas both read. Filling the fourth slot sends the four tile
 * indices to the server, and the reply passes through the handler, which either closes the dialog
 * and calls the application's login or clears the slots for another try. onDismiss frees the
 * bitmaps, after which a late image reply is ignored.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.adapter.SignImageAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.callback.CheckSignCallback;
import com.evmeto.hd.air.douyutv.danmaku.bean.ImagePostionBean;
import com.evmeto.hd.air.douyutv.util.DisPlayUtil;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The session code must be set through setSessionCode before the dialog is shown, because the
 * first image request is made in onActivityCreated.
 */
public class SignVerificationFragment extends DialogFragment {

    private final static String TAG = "SignVerificationFragment";

    /**
     * One entry per answer slot, in slot order 1 to 4; this order decides both which slot a tap
     * fills and the digit order of the code that is sent.
     */
    List<ImageViewSignStatus> signStatuses;

    private ImageView slotImageView1;
    private ImageView slotImageView2;
    private ImageView slotImageView3;
    private ImageView slotImageView4;

    private TextView changeCertificationButton;

    /**
     * Nine tile rectangles in the doubled image, row by row: tile n spans x from 110*(n%3) for 110
     * px and y from 80*(n/3) for 80 px, so index 5 covers 220,80 to 330,160.
     */
    private List<ImagePostionBean> gridPositions;

    private GridView signGrid;

    ImageView certificationImageView;

    SignImageAdapter signAdapter;

    private int dialogWidth;
    private int unusedCounter;
    private LinearLayout closeLayout;

    private ImageView deleteButton;
    /**
     * The doubled captcha image that every tile and the reference strip are cut from; it is null
     * until the first download completes.
     */
    Bitmap sourceBitmap = null;

    /**
     * Passed unchanged to both the image request and the answer check.
     */
    String sessionCode;

    /**
     * Scratch bitmap of 70 by 50 dp that each cut is drawn into before it is copied out;
     * cellCanvas draws on it, and both are nulled on dismiss.
     */
    Bitmap cellBitmap;
    Canvas cellCanvas;

    /**
     * Tracks one answer slot: its view, whether a tile has been placed in it, and that tile's grid
     * index, which is 0 while the slot is empty.
     */
    class ImageViewSignStatus {
        ImageView imageView;
        boolean selected;
        int position;

        public ImageViewSignStatus(ImageView imageView, boolean selected, int position) {
            this.imageView = imageView;
            this.selected = selected;
            this.position = position;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setPosition(int checkPosition9) {
            this.position = checkPosition9;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public boolean isSelected() {
            return selected;
        }

        public int getPosition() {
            return position;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested here, before the dialog has any content, because
        // requestFeature only works before content is set.
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    protected View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sign_verification_layout, container, false);
        return rootView;
    }

    /**
     * Builds a toast from the custom view_toast layout, puts the message in toast_content and
     * shows it briefly at the centre of the screen.
     */
    public void showToast(String msg) {
        Toast toast = new Toast(getActivity());
        View view = ((LayoutInflater) getActivity().getLayoutInflater()).inflate(
                R.layout.view_toast,
                null, false);
        TextView textView = (TextView) view.findViewById(R.id.toast_content);
        textView.setText(msg);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Uses getView(), so it must run after onCreateView; onActivityCreated calls it. Each slot
     * starts empty with position 0.
     */
    private void initViews() {
        signStatuses = new ArrayList<ImageViewSignStatus>();
        changeCertificationButton = (TextView) getView().findViewById(R.id.cerification_change);
        // Loads a fresh image; tiles already placed in slots are left as they are.
        changeCertificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSignVerification();
            }
        });

        slotImageView1 = (ImageView) getView().findViewById(R.id.imageview1);
        slotImageView2 = (ImageView) getView().findViewById(R.id.imageview2);
        slotImageView3 = (ImageView) getView().findViewById(R.id.imageview3);
        slotImageView4 = (ImageView) getView().findViewById(R.id.imageview4);
        signGrid = (GridView) getView().findViewById(R.id.sign_imageview);
        certificationImageView = (ImageView) getView().findViewById(R.id.sign_cer_imageview);
        closeLayout = (LinearLayout) getView().findViewById(R.id.sign_close);
        deleteButton = (ImageView) getView().findViewById(R.id.signdel);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSignSlots();
            }
        });
        signStatuses.add(new ImageViewSignStatus(slotImageView1, false, 0));
        signStatuses.add(new ImageViewSignStatus(slotImageView2, false, 0));
        signStatuses.add(new ImageViewSignStatus(slotImageView3, false, 0));
        signStatuses.add(new ImageViewSignStatus(slotImageView4, false, 0));

        gridPositions = new ArrayList<ImagePostionBean>();
        // Coordinates are in pixels of the doubled image, not of the downloaded one.
        gridPositions.add(new ImagePostionBean(0, 0, 110, 80));
        gridPositions.add(new ImagePostionBean(110, 0, 220, 80));
        gridPositions.add(new ImagePostionBean(220, 0, 330, 80));
        gridPositions.add(new ImagePostionBean(0, 80, 110, 160));
        gridPositions.add(new ImagePostionBean(110, 80, 220, 160));
        gridPositions.add(new ImagePostionBean(220, 80, 330, 160));
        gridPositions.add(new ImagePostionBean(0, 160, 110, 240));
        gridPositions.add(new ImagePostionBean(110, 160, 220, 240));
        gridPositions.add(new ImagePostionBean(220, 160, 330, 240));

    }


    /**
     * Needs gridPositions from initViews, and must run before the image request so that
     * signAdapter and cellCanvas exist when the reply arrives.
     */
    private void initAdapter() {

        // Sized in dp, so each 110 by 80 tile is scaled to this size whatever the screen density.
        cellBitmap = Bitmap.createBitmap(DisPlayUtil.dpToPx(getActivity().getApplicationContext(), 70.0F),
                DisPlayUtil.dpToPx(getActivity().getApplicationContext(), 50.0F), Bitmap.Config.ARGB_8888);
        cellCanvas = new Canvas(cellBitmap);
        signAdapter = new SignImageAdapter(gridPositions);
        signGrid.setAdapter(signAdapter);
        signGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {

                SignImageAdapter adapter = (SignImageAdapter) av.getAdapter();
                ImagePostionBean positionBean = (ImagePostionBean) adapter.getItem(position);
                // 将源Bitmap中的局部绘制到目标Bitmap中
                cellCanvas.drawBitmap(sourceBitmap, new Rect(
                                positionBean.getLeft(), positionBean.getTop(), positionBean.getRight(), positionBean.getBottom()),
                        new Rect(0, 0, cellCanvas.getWidth(), cellCanvas.getHeight()),
                        paint);

                // Fills the first empty slot; once all four are filled no slot matches, and taps
                // have no effect until the slots are cleared.
                for (int i = 0; i < signStatuses.size(); i++) {
                    if (!signStatuses.get(i).isSelected()) {
                        // A copy is made because cellBitmap is reused for the next cut; without
                        // the copy every slot would show the latest tile.
                        signStatuses.get(i).getImageView().setImageBitmap(Bitmap.createBitmap(cellBitmap));
                        signStatuses.get(i).setSelected(true);
                        signStatuses.get(i).setPosition(position);
                        // Only the tap that fills the last slot sends the answer. For example,
                        // taps on tiles 2, 0, 8 and 5 send "2085".
                        if (i == 3) {
                            APIInvoke.getInstance().checkSign(SoraApplication.getInstance(), sessionCode, SoraApplication.getInstance().getDeviceUuid(), buildSignCode(), createCheckCallback());
                        }
                        break;
                    }
                }

            }
        });
    }

    /**
     * Returns a new bitmap scaled 2 times on each axis with filtering, so a w by h image becomes
     * 2w by 2h; the tile rectangles assume this doubled size.
     */
    private static Bitmap enlargeBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        float scaleW = 2;
        float scaleH = 2;
        matrix.postScale(scaleW, scaleH);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
        return bitmap;
    }

    /**
     * Replies go through onData, which posts message 3 for the exact wrong-code text and message 2
     * for any other reply.
     */
    public CheckSignCallback createCheckCallback() {
        return new CheckSignCallback() {
            @Override
            public void onSuccess(Object result) {
                onData((String) result);
            }

            @Override
            public void onError(String exception) {

            }

            @Override
            public void onData(String data) {
                if (data.equals("验证码不正确")) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        };
    }

    /**
     * Joins each slot's tile index in slot order; indices run 0 to 8, so each slot adds one digit
     * and four slots give a four-character code.
     */
    final String buildSignCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < signStatuses.size(); i++) {
            builder.append(String.valueOf(signStatuses.get(i).getPosition()));
        }
        return builder.toString();
    }

    /**
     * Empties the filled slots and sets their index back to 0; slots that are already empty are
     * left alone.
     */
    final void resetSignSlots() {
        for (int i = 0; i < signStatuses.size(); i++) {
            if (signStatuses.get(i).isSelected()) {
                signStatuses.get(i).getImageView().setImageBitmap(null);
                signStatuses.get(i).setSelected(false);
                signStatuses.get(i).setPosition(0);
            }
        }
    }


    /**
     * Created without a looper argument, so it handles messages on the thread that built the
     * fragment; the check callback posts here so that view changes happen on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    // Message 2 stands for any reply other than the wrong-code text: the dialog
                    // closes and login runs with isLoginRequired set.
                    dismiss();
                    SoraApplication.getInstance().isLoginRequired = true;
                    showToast("签到成功");
                    SoraApplication.getInstance().login();
                    break;
                case 3:
                    // Message 3 lets the user pick again from the same picture, because only the
                    // slots are cleared.
                    showToast("验证码不正确");
                    resetSignSlots();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initAdapter();
        float dp = getResources().getDisplayMetrics().density;
        // Below density 2 no extra width is added. Example: 1920 px wide at density 2 gives
        // 768 + 160 = 928 px, and the grid gets 928 / 2 - 30 = 434 px.
        if (dp >= 2) {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 2 / 5 + 160;
        } else {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 2 / 5;
        }
        getDialog().getWindow().getAttributes().width = dialogWidth;
        signGrid.getLayoutParams().width = dialogWidth / 2 - 30;
        // Runs last, once the views, the adapter and the canvas all exist.
        requestSignVerification();
    }

    /**
     * Downloads the captcha picture for the current session and device. When it arrives, the
     * doubled image replaces sourceBitmap, the grid redraws its tiles, and the 320 by 80 strip
     * below the tile area is shown in certificationImageView.
     */
    final void requestSignVerification() {
        APIInvoke.getInstance().getCaptchaBitmap(SoraApplication.getInstance(), sessionCode, SoraApplication.getInstance().getDeviceUuid(),
                new FutureCallback() {
                    @Override
                    public void onCompleted(Exception e, Object result) {

                        // A reply after onDismiss has no canvas left to draw on and is dropped.
                        if (result != null && cellCanvas != null) {
                            // When result is null nothing changes, so any earlier image stays on
                            // screen.
                            sourceBitmap = enlargeBitmap((Bitmap) result);
                            signAdapter.setSourceBitmap(sourceBitmap);
                            signAdapter.notifyDataSetChanged();
                            // 将源Bitmap中的局部绘制到目标Bitmap中
                            cellCanvas.drawBitmap(sourceBitmap, new Rect(
                                            0, 240, 320, 320),
                                    new Rect(0, 0, cellCanvas.getWidth(), cellCanvas.getHeight()),
                                    paint);
                            // Copied for the same reason as the slot images: cellBitmap is
                            // overwritten by the next cut.
                            certificationImageView.setImageBitmap(Bitmap.createBitmap(cellBitmap));
                        }
                    }
                });

    }

    /**
     * Default paint shared by every cut; drawBitmap scales each source rectangle to fill the whole
     * scratch bitmap.
     */
    Paint paint = new Paint();

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
        if (cellBitmap != null) {
            cellBitmap.recycle();
            cellBitmap = null;
            cellCanvas = null;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}

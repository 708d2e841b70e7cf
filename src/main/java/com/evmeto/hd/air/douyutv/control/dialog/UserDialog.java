/*
 * Shows the signed-in user's profile in a dialog, with actions to change the avatar, open email,
 * phone or QQ binding dialogs, or log out. On launch it draws cached session data, then requests a
 * fresh user, and the callback redraws the views. Changing the avatar runs as a chain of activity
 * results. An album pick or camera capture leads to a crop, and the crop leads to a token request.
 * The token callback uploads the cropped file and, on success, requests the user again. The camera
 * and crop steps share file paths built from the session uid.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.PackageHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;
import com.orhanobut.logger.Logger;

import java.io.File;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.User;
import tv.douyu.singleton.SessionManager;

@InjectLayout
public class UserDialog extends DialogFramework {
    /**
     * These request codes are passed to start and matched in onActivityResult. They must stay
     * distinct so each result reaches the right step.
     */
    private final int REQUEST_AVATAR_ALBUM_CODE = 101;
    private final int REQUEST_AVATAR_CAMERA_CODE = 102;
    private final int REQUEST_AVATAR_CROP_CODE = 103;
    /**
     * The injected fields are package-private so UserDialog$$Injector can assign them. They stay
     * null until injection runs.
     */
    @InjectView
    SimpleDraweeView user_avatar;
    @InjectView
    TextView user_ball;
    @InjectView
    TextView user_email;
    @InjectView
    TextView user_follow;
    @InjectView
    TextView user_phone;
    @InjectView
    TextView user_qq;
    private BindEmailDialog mBindEmailDialog;
    private BindMobileDialog mBindMobileDialog;
    private BindQQDialog mBindQQDialog;
    /**
     * The album and camera items start their capture flow and report the click as consumed. Any
     * other item returns false.
     */
    private PopupMenu.OnMenuItemClickListener mItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean consume = true;
            switch (item.getItemId()) {
                case R.id.user_album:
                    takeAlbum();
                    break;
                case R.id.user_camar:
                    takePhoto();
                    break;
                default:
                    consume = false;
            }
            return consume;
        }
    };
    private PopupMenu mPopupMenu;
    /**
     * One executor is reused for every upload, so a new upload can cancel a request still running
     * on it.
     */
    private StringExecutor mStringExecutor = LoaderHelper.makeStringExecutor();
    /**
     * A null user leaves the views unchanged. Otherwise the views are redrawn from SessionManager,
     * which must already hold the refreshed user.
     */
    private TokenHelper.IUserCallback mUserCallback = new TokenHelper.IUserCallback() {
        @Override
        public void onUserRequested(User user) {
            if (user != null) {
                updateFromLocal();
            }
        }
    };
    private IRequestCallback<String> mUploadCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            showToast("上传失败，请重试！");
            Logger.d("upload failure");
        }

        @Override
        public void onSuccess(String response) {
            // A flag of 0 counts as success and starts a fresh user request so the new avatar can
            // appear. Any other flag shows the parsed message.
            ObjectResult result = Parser.parseString(response, "error", "data", "data");

            Logger.d("upload success");
            if (result.getFlag() == 0) {
                showToast("上传成功，请等待服务器刷新！");
                updateFromNet();
            } else {
                showToast("上传失败！" + result.getMessage());
            }
        }
    };
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onLongTokenExpired() {

        }

        @Override
        public void onTokenRequested(String type, String token) {
            // Only the "upload" type, which uploadPhoto requests, is acted on. Cancelling first
            // keeps a repeat upload from running alongside an earlier one.
            switch (type) {
                case "upload":
                    mStringExecutor.cancel();
                    mStringExecutor
                            .request(ApiRequests.setUserInfoTxPic(token))
                            .upload("Filedata",
                                    "image/png",
                                    new File(
                                            PackageHelper.ExternalStoragePackageDir
                                                    + "/"
                                                    + SessionManager.getInstance().getUid()
                                                    + "_crop.png")
                            )
                            .requestCallback(mUploadCallback)
                            .execute(getContext());
                    break;
            }
        }
    };

    public static UserDialog create() {
        return new UserDialog();
    }

    @Override
    public void argument(Bundle bundle) {

    }

    @Override
    public void config() {
        // The popup is anchored to user_avatar, so the injected views must already exist here.
        // user_avatar_root relies on this having run.
        mPopupMenu = new PopupMenu(getContext(), user_avatar);
        mPopupMenu.inflate(R.menu.menu_user);
        mPopupMenu.setOnMenuItemClickListener(mItemClickListener);
    }

    private void cropPhoto(Uri data) {
        File cropFile = new File(PackageHelper.ExternalStoragePackageDir
                + "/"
                + SessionManager.getInstance().getUid()
                + "_crop.png");

        // Any older crop file is removed so the crop writes a fresh result.
        if (cropFile.exists()) {
            cropFile.delete();
        }

        // Asks for a square 1:1 crop scaled to 200 by 200 pixels and written to the crop file. The
        // result returns under the crop request code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));

        start(intent, REQUEST_AVATAR_CROP_CODE);
    }

    @Override
    public void launch() {
        // Cached data fills the views at once, and the network request then redraws them through
        // mUserCallback.
        updateFromLocal();
        updateFromNet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored, so the avatar flow stops at that step.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AVATAR_ALBUM_CODE:
                    cropPhoto(data.getData());
                    break;
                case REQUEST_AVATAR_CAMERA_CODE:
                    // takePhoto told the camera to write to <dir>/<uid>.png, so the crop source is
                    // rebuilt from that path instead of read from the returned intent.
                    cropPhoto(Uri.fromFile(new File(PackageHelper.ExternalStoragePackageDir
                            + "/"
                            + SessionManager.getInstance().getUid()
                            + ".png")));
                    break;
                case REQUEST_AVATAR_CROP_CODE:
                    uploadPhoto();
                    break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host activity is told of the dismissal before the base class handles it.
        sendDataToActivity("dismiss", null);
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // The popup may still be showing when the view is torn down. It is null if config never
        // ran.
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onReceiveDataFromActivity(@NonNull String type, @Nullable Object data) {
        switch (type) {
            // Lets the host activity start the upload step directly.
            case "uploadPhoto":
                uploadPhoto();
                break;
        }
    }

    private void takeAlbum() {
        Intent getFromAlbum = new Intent();

        getFromAlbum.setType("image/*");
        getFromAlbum.setAction("android.intent.action.PICK");
        start(getFromAlbum, REQUEST_AVATAR_ALBUM_CODE);
    }

    private void takePhoto() {
        Intent getFromCamara = new Intent("android.media.action.IMAGE_CAPTURE");
        File cameraFile = new File(PackageHelper.ExternalStoragePackageDir
                + "/"
                + SessionManager.getInstance().getUid()
                + ".png");

        // Any older capture file is deleted, then the camera is told to write its image to that
        // path.
        if (cameraFile.exists()) {
            cameraFile.delete();
        }

        getFromCamara.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        start(getFromCamara, REQUEST_AVATAR_CAMERA_CODE);
    }

    private void updateFromLocal() {
        SessionManager sessionManager = SessionManager.getInstance();
        User user = sessionManager.getUser();

        user_avatar.setImageURI(Uri.parse(sessionManager.getAvatarUrl()));
        user_ball.setText(String.format("%s\n鱼丸",
                StringUtil.indentNumber(user.getBalls())));
        user_follow.setText(String.format("%s\n关注",
                StringUtil.indentNumber(user.getFollows())));

        String phone = user.getMobile_phone();

        // An empty value or the literal string "false" counts as unbound, and the field shows the
        // bind prompt instead.
        if (!TextUtils.isEmpty(phone) && !phone.equals("false")) {
            user_phone.setText(phone);
        } else {
            user_phone.setText("立即绑定");
        }
        String email = user.getEmail();

        if (!TextUtils.isEmpty(email) && !email.equals("false")) {
            user_email.setText(email);
        } else {
            user_email.setText("立即绑定");
        }
        String qq = user.getQq();

        if (!TextUtils.isEmpty(qq) && !qq.equals("false")) {
            user_qq.setText(qq);
        } else {
            user_qq.setText("立即绑定");
        }
    }

    private void updateFromNet() {
        TokenHelper.requestUser(getActivity(), mUserCallback);
    }

    private void uploadPhoto() {
        showToast("正在上传，请稍后 …", -1L);
        // Only the token is requested here. The upload itself starts in mTokenCallback once the
        // "upload" token arrives.
        TokenHelper.requestToken(getActivity(), "upload", mTokenCallback);
    }

    @InjectClick
    void user_avatar_root() {
        mPopupMenu.show();
    }

    @InjectClick
    void user_email_root() {
        User user = SessionManager.getInstance().getUser();

        // A status of 1 shows a toast refusing changes. Any other value opens the bind dialog,
        // which is created once, registered with this dialog's destroy handling, and reused on
        // later clicks.
        if (user.getEmail_status() != 1) {
            if (mBindEmailDialog == null) {
                mBindEmailDialog = BindEmailDialog.create();
                registerDestroyable(mBindEmailDialog);
            }
            mBindEmailDialog.show(getChildFragmentManager(), "bindEmailDialog");
        } else {
            showToast("邮箱绑定后不允许修改！");
        }
    }

    @InjectClick
    void user_logout() {
        // Logs out the session, then closes the dialog, which also sends the dismiss notice from
        // onDismiss.
        SessionManager.getInstance().logout(getContext());
        dismiss();
    }

    @InjectClick
    void user_phone_root() {
        User user = SessionManager.getInstance().getUser();

        if (user.getPhone_status() != 1) {
            if (mBindMobileDialog == null) {
                mBindMobileDialog = BindMobileDialog.create();
                registerDestroyable(mBindMobileDialog);
            }
            mBindMobileDialog.show(getChildFragmentManager(), "bindMobileDialog");
        } else {
            showToast("手机绑定后不允许修改！");
        }
    }

    @InjectClick
    void user_qq_root() {
        // Unlike email and phone, QQ has no status check, so its bind dialog opens on every click.
        if (mBindQQDialog == null) {
            mBindQQDialog = BindQQDialog.create();
            registerDestroyable(mBindQQDialog);
        }
        mBindQQDialog.show(getChildFragmentManager(), "bindQQDialog");
    }
}

/*
 * Lets the user pick a new avatar image and upload it, from a popup shown just below a given view.
 * Tapping the capture entry opens the camera, and tapping the gallery entry opens an image picker;
 * both are started through the host activity with their own request code, and then the popup
 * closes. editPicture starts a square 200x200 crop, and uploadPhoto posts a file while a progress
 * dialog is shown. File names come from the logged-in user's uid, read when the popup is built.
 */
package com.evmeto.hd.air.douyutv.wrapper.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.requests.executors.StringExecutor;
import com.quamedor.easyapp.utils.DisPlayUtil;

import java.io.File;

import tv.douyu.misc.api.API;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.model.bean.User;
import tv.douyu.singleton.UserManager;

public class AvatarWindow {
    private PopupWindow avatarWindow;
    private IRequestCallback<String> mUploadRequestCallback;
    ProgressDialog progressDialog;
    /**
     * The three request codes are distinct, so the activity's result handling can tell camera,
     * gallery and crop results apart.
     */
    public static final int REQUEST_IMAGE_CODE = 0;
    public static final int REQUEST_CAMERA_CODE = 1;
    public static final int REQUEST_EDIT_PIC = 2;
    private StringExecutor mUploadExecutor = null;
    private User user;
    ActivityFramework activity;

    public AvatarWindow(ActivityFramework activityFramework) {
        activity = activityFramework;
        initAvatarWindow();
    }

    private void initAvatarWindow() {
        //获取当前登陆的user
        user = UserManager.getInstance().getUser();
        // Width is half the screen minus int(density)*200 pixels; the density is cast to int
        // before multiplying, so a 1080-pixel screen at density 2.0 gives 540 - 400 = 140.
        avatarWindow = new PopupWindow(activity);
        //设置弹窗宽度
        avatarWindow.setWidth(DisPlayUtil.getScreenWidth(activity) / 2 - (int) DisPlayUtil.getDensity(activity) * 2 * 100);
        //设置弹窗高度
        avatarWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //自定义弹窗UI
        View view = LayoutInflater.from(activity).inflate(R.layout.window_modify_avatar, null);
        //设置弹窗点击监听器
        ClickListener clickListener = new ClickListener();
        //设置监听capture_txt
        View capTxt = view.findViewById(R.id.capture_txt);
        capTxt.setOnClickListener(clickListener);
        //设置监听gallery_txt
        View galTxt = view.findViewById(R.id.gallery_txt);
        galTxt.setOnClickListener(clickListener);
        //加载自定义弹窗
        avatarWindow.setContentView(view);
        // A background drawable together with focusability lets the popup react to touches outside
        // it and to the back key.
        avatarWindow.setBackgroundDrawable(new BitmapDrawable());
        avatarWindow.setFocusable(true);
    }

    public void showAvatarWindow(View v) {//展示自定义弹窗，传一个View类为了控制弹窗位置
        // Rebuilding the popup here also re-reads the current user from UserManager.
        if (avatarWindow == null) {
            initAvatarWindow();
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // With Gravity.TOP, the y offset is the anchor's top in the window plus its height, so an
        // anchor at y=300 that is 80 tall puts the popup at y=380, just under it.
        avatarWindow.showAtLocation(v, Gravity.TOP, 0, location[1] + v.getHeight());
    }

    //View.OnClickListener，设置自定义弹窗中的器件的监听事件
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both options start their activity first and then close the popup; clicks on other
            // views do nothing.
            switch (v.getId()) {
                //若拍照
                case R.id.capture_txt:
                    takePicture();
                    avatarWindow.dismiss();
                    break;
                case R.id.gallery_txt:
                    choosePictureFromGallery();
                    avatarWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    //上传照片
    public void uploadPhoto(File file) {
        //show processbar
        progressDialog = ProgressDialog.show(activity, null, "头像正在上传中...", true);
        // Both the failure and the success path dismiss the progress dialog that was opened above.
        mUploadRequestCallback = new IRequestCallback<String>() {
            @Override
            public void onFailure(IRequestExecutor executor, String error) {
                progressDialog.dismiss();
                activity.showToast("上传头像失败");
            }

            @Override
            public void onSuccess(IRequestExecutor executor, String url, String response) {
                // The "error" field becomes the flag; any nonzero flag shows the server's message
                // instead of the success text.
                ObjectResult<String> loginResult = Parser.parseString(response, "error", "data", "data");
                if (loginResult.getFlag() != 0) {
                    activity.showToast(loginResult.getMessage());
                } else {
                    activity.showToast(R.string.avatar_change_upload_success);
                }
                progressDialog.dismiss();
            }
        };
        // The file is sent in the form field "Filedata" with type image/png to the avatar upload
        // URL.
        mUploadExecutor = LoaderHelper.makeStringExecutor().request(API.getUploadAvatarUrl()).upload("Filedata", "image/png", file);
        mUploadExecutor.execute(activity, mUploadRequestCallback);
    }

    //从图库选择图片
    private void choosePictureFromGallery() {
        Intent choosePictureIntent = new Intent();
        choosePictureIntent.setType("image/*");
        choosePictureIntent.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(choosePictureIntent, REQUEST_IMAGE_CODE);
    }

    //调用相机拍照
    private void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its image to the uid-named file, so the photo ends up at the path that
        // getOutputImageFile returns.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getOutputImageFile()));
        activity.startActivityForResult(takePictureIntent, REQUEST_CAMERA_CODE);
    }

    public File getOutputImageFile() {
        // For uid 42 this gives 42.png in the image directory, so each new capture replaces the
        // last one.
        String imageFileName = user.getUid() + ".png";
        return new File(FileUtil.getImageDirectory(activity), imageFileName);
    }

    public void editPicture(Uri uri) {
        File photo = new File(FileUtil.getImageDirectory(activity), user.getUid() + ".temp");
        // An old temp file is removed so the crop output does not mix with an earlier result.
        if (photo.exists()) {
            photo.delete();
        }

        // This asks for a 1:1 crop scaled to 200x200 with face detection off, returns the bitmap
        // in the result, and also names the uid.temp file as output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// 输出图片的高度和宽度
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, REQUEST_EDIT_PIC);
    }
}

/*
 * Shows the logged-in user's profile in a dialog-style activity and lets the user rebind contacts,
 * change the avatar or log out. startAction first fills the views from the user cached in
 * UserManager, then requests fresh data; mUserCallback refills the same views when that request
 * succeeds. The avatar flow goes through AvatarWindow and comes back in onActivityResult: gallery
 * or camera leads to an edit step, and the edited file is shown through the handler and uploaded.
 * enquiryViews must create the handler and establishCallbacks must create mUserCallback before
 * startAction or onActivityResult use them.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.view.AvatarWindow;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import tv.douyu.misc.util.FileUtil;
import tv.douyu.model.bean.User;
import tv.douyu.singleton.UserManager;

public class UserInfoActivity extends DialogActivityFramework {

    /**
     * Created on the first avatar click and reused, so onActivityResult relies on a click having
     * happened first.
     */
    private AvatarWindow avatarWindow;
    /**
     * Request codes passed to start for the bind screens; they differ from the avatar codes 0 to 2
     * handled in onActivityResult.
     */
    public static final int BIND_EMAIL_CODE = 5;
    public static final int BIND_MOBILE_CODE = 4;
    public static final int BIND_QQ_CODE = 3;
    @Bind(R.id.email_bind_txt)
    TextView email_bind_txt;
    @Bind(R.id.email_txt)
    TextView email_txt;
    @Bind(R.id.follow_txt)
    TextView follow_txt;
    @Bind(R.id.mobile_bind_txt)
    TextView mobile_bind_txt;
    @Bind(R.id.mobile_txt)
    TextView mobile_txt;
    @Bind(R.id.qq_bind_txt)
    TextView qq_bind_txt;
    @Bind(R.id.qq_txt)
    TextView qq_txt;
    @Bind(R.id.user_avatar_img)
    CircleImageView user_avatar_img;
    @Bind(R.id.user_name_txt)
    TextView user_name_txt;
    @Bind(R.id.yuwan_txt)
    TextView yuwan_txt;
    /**
     * Message id that handleMessage recognises; other ids are ignored.
     */
    private final int UPDATE_AVATAR = 144179;
    private Handler handler;

    public static Intent create(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        return intent;
    }

    @Override
    public void acquireArguments(Intent intent) {
        super.acquireArguments(intent);
    }

    @Override
    public void attachCallbacks() {
        super.attachCallbacks();
    }

    @Override
    public void configActivity() {
        super.configActivity();
    }

    @Override
    public void createMenu() {
        super.createMenu();
    }

    @Override
    public void enquiryViews() {
        super.enquiryViews();

        // The no-argument Handler uses the looper of the thread that runs enquiryViews, so avatar
        // bitmaps are applied on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UPDATE_AVATAR:
                        // msg.obj must be a Bitmap; a null from a failed decode simply clears the
                        // image.
                        user_avatar_img.setImageBitmap((Bitmap) msg.obj);
                        break;
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_info;
    }

    @Override
    public void establishCallbacks() {
        super.establishCallbacks();

        // A failed request is ignored, so the cached values already shown stay on screen.
        mUserCallback = new IRequestCallback<User>() {
            @Override
            public void onFailure(IRequestExecutor executor, String msg) {

            }

            @Override
            public void onSuccess(IRequestExecutor executor, String msg, User result) {
                // On success the views are refilled from the cached user.
                initUserInfo();
            }
        };
    }


    /**
     * 向handler发送更新头像的消息.
     */
    private void sendUpdateAvatarMsg(Bitmap bitmap) {
        // Wraps the bitmap in an UPDATE_AVATAR message so the view is updated by the handler
        // rather than directly by the caller.
        Message msg = new Message();
        msg.what = UPDATE_AVATAR;
        msg.obj = bitmap;
        handler.sendMessage(msg);
    }

    /**
     * 修改头像
     */
    @OnClick(R.id.user_avatar_img)
    public void modifyAvatar(View view) {
        if (avatarWindow == null)
            avatarWindow = new AvatarWindow(this);
        avatarWindow.showAvatarWindow(user_avatar_img);
    }

    /**
     * 请求网络回调
     */
    private IRequestCallback<User> mUserCallback;

    @Override
    public void startAction() {
        super.startAction();

        // Cached data is shown at once; the request below refreshes it through mUserCallback,
        // which must already be set.
        initUserInfo();
        UserManager.getInstance().requestUserInfo(getContext(), mUserCallback);
    }

    /**
     * 初始化个人信息
     */
    final void initUserInfo() {
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getUser();
        // Loads the current avatar into the image view, with R.drawable.avatar passed as the
        // default image.
        userManager.showCurrentAvatar(user_avatar_img, true, R.drawable.avatar);
        user_name_txt.setText(user.getNickname());
        // Count and label go on two lines, e.g. getBalls() of 120 gives "120\n鱼丸"; %d needs an
        // integer value.
        yuwan_txt.setText(String.format("%d\n鱼丸", user.getBalls()));
        follow_txt.setText(String.format("%d\n关注", user.getFollows()));
        // An empty email counts as unbound: show the bind prompt and hide the value. The same
        // pattern follows for phone and QQ.
        if (user.getEmail().length() == 0) {
            email_bind_txt.setVisibility(View.VISIBLE);
            email_txt.setVisibility(View.GONE);
        } else {
            email_txt.setText(user.getEmail());
            email_bind_txt.setVisibility(View.GONE);
            email_txt.setVisibility(View.VISIBLE);
        }
        if (user.getMobile_phone().length() == 0) {
            mobile_bind_txt.setVisibility(View.VISIBLE);
            mobile_txt.setVisibility(View.GONE);
        } else {
            mobile_txt.setText(user.getMobile_phone());
            mobile_bind_txt.setVisibility(View.GONE);
            mobile_txt.setVisibility(View.VISIBLE);
        }
        if (user.getQq().length() == 0) {
            qq_bind_txt.setVisibility(View.VISIBLE);
            qq_txt.setVisibility(View.GONE);
        } else {
            qq_txt.setText(user.getQq());
            qq_bind_txt.setVisibility(View.GONE);
            qq_txt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled result changes nothing and skips the refresh.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 裁剪完成
                    case 2:
                        // The edit step writes to the image directory as "<uid>.temp", e.g. uid
                        // 123 gives "123.temp". The decoded file is shown locally at once and then
                        // uploaded.
                        File file = new File(FileUtil.getImageDirectory(UserInfoActivity.this), UserManager.getInstance().getUid() + ".temp");
                        sendUpdateAvatarMsg(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        avatarWindow.uploadPhoto(file);
                        break;
                    // 从相册选择
                    case 0:
                        // The picked gallery Uri goes to the editor, whose result returns here
                        // with request code 2.
                        avatarWindow.editPicture(data.getData());
                        break;
                    // 拍照
                    case 1:
                        // The camera wrote into AvatarWindow's output file, so that file is passed
                        // to the editor.
                        avatarWindow.editPicture(Uri.fromFile(avatarWindow.getOutputImageFile()));
                        break;
                    default:
                        break;
                }
                // Runs after every successful result, including the bind screens, so new bindings
                // show up.
                initUserInfo();
        }
    }

    @OnClick(R.id.logout_txt)
    void onLogoutClick() {
        // The login is cleared before the screen closes.
        UserManager.getInstance().clearLogin();
        onBackPressed();
    }

    @OnClick(R.id.email_bind)
    void onBindEmail() {
        User user = UserManager.getInstance().getUser();
        // Email can only be changed while it is empty or its status is not 1; otherwise a toast
        // refuses.
        if (!TextUtils.isEmpty(user.getEmail()) && user.getEmail_status() == 1) {
            showToast("邮箱绑定后不允许修改！");
        } else {
            start(BindEmailActivity.create(getContext()), BIND_EMAIL_CODE);
        }
    }

    @OnClick(R.id.moblie_bind)
    void onBindMobile1() {

        User user = UserManager.getInstance().getUser();
        // Same rule as for email, using the phone number and phone status.
        if (!TextUtils.isEmpty(user.getMobile_phone()) && user.getPhone_status() == 1) {
            showToast("手机绑定后不允许修改！");
        } else {
            start(BindMobileActivity.create(getContext()), BIND_MOBILE_CODE);
        }

    }

    @OnClick(R.id.qq_bind)
    void onBindQQ() {
        // QQ has no lock; the bind screen always opens and is passed the current value, which may
        // be empty.
        String qq = UserManager.getInstance().getUser().getQq();
        start(BindQQActivity.create(getContext(), qq), BIND_QQ_CODE);
    }
}

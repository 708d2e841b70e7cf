package com.evmeto.hd.air.douyutv.control.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;
import com.quamedor.easyapp.misc.helpers.PackageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.douyu.singleton.SessionManager;

/**
 * The account panel and its bind dialogs.
 */
public class UserJobTest extends AccountTestCase {
    private MainActivity mMain;

    private UserDialog open(String name, String password) {
        mMain = mainActivity();
        logIn(mMain, name, password);
        return reopen();
    }

    private UserDialog reopen() {
        mMain.findViewById(R.id.user_login).performClick();
        return waitShown(mMain, UserDialog.class);
    }

    /**
     * Waits until the server's picture replaces the loading picture (also a bitmap) the dialog
     * shows first.
     */
    private static void captchaShown(DialogFragment dialog, int id) {
        Drawable.ConstantState loading = dialog.getResources().getDrawable(R.drawable.loading_16x9).getConstantState();
        waitUntil("the captcha", () -> {
            Drawable shown = ((ImageView) dialog.getView().findViewById(id)).getDrawable();
            return shown instanceof BitmapDrawable && shown.getConstantState() != loading;
        });
    }

    @Test
    public void boundAccountAndLogOut() {
        UserDialog user = open("bob", "bob12345");
        assertEquals("1200\n鱼丸", text(user, R.id.user_ball));
        assertEquals("13800000002", text(user, R.id.user_phone));
        assertEquals("bob@example.com", text(user, R.id.user_email));
        click(user, R.id.user_email_root);
        assertEquals("邮箱绑定后不允许修改！", toast(mMain));
        click(user, R.id.user_phone_root);
        assertEquals("手机绑定后不允许修改！", toast(mMain));

        // The panel's refresh of the user lands first: landing later, it would save the user again.
        settle();
        click(user, R.id.user_logout);
        assertNull(shown(mMain, UserDialog.class));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals("未登录", ((TextView) mMain.findViewById(R.id.user_name)).getText().toString());
    }

    /**
     * The album's and the camera's answers go to the system crop, whose file is uploaded.
     */
    @Test
    public void changeAvatar() throws IOException {
        UserDialog user = open("alice", "alice123");
        assertEquals("500\n鱼丸", text(user, R.id.user_ball));
        assertEquals("2\n关注", text(user, R.id.user_follow));
        ShadowActivity main = shadowOf(mMain);
        File dir = new File(PackageHelper.ExternalStoragePackageDir);

        click(user, R.id.user_avatar_root);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.user_album));
        Intent pick = main.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = png(new File(dir, "picked.png"));
        main.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = main.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        png(new File(dir, "1_crop.png"));
        main.receiveResult(crop, Activity.RESULT_OK, null);
        waitToast(mMain, "上传成功，请等待服务器刷新！");
        waitUntil("the new avatar", () -> SessionManager.getInstance().getAvatarUrl().contains("upload/avatar/1.png"));

        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.user_camar));
        Intent camera = main.getNextStartedActivityForResult().intent;
        assertEquals(new File(dir, "1.png").getPath(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        main.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(dir, "1.png")), main.getNextStartedActivityForResult().intent.getData());
    }

    /**
     * The host's media store, which the system asks to scan the camera's output file: it answers
     * a content address of that file.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(arg).build());
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File png(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void bindEmail() {
        click(open("alice", "alice123"), R.id.user_email_root);
        BindEmailDialog bind = waitShown(mMain, BindEmailDialog.class);
        click(bind, R.id.email_bind);
        assertEquals("请输入邮箱地址", toast(mMain));
        type(bind, R.id.email_input, "alice@");
        click(bind, R.id.email_bind);
        assertEquals("邮箱格式不正确", toast(mMain));
        type(bind, R.id.email_input, "bob@example.com");
        click(bind, R.id.email_bind);
        waitToast(mMain, "该邮箱已被使用");
        type(bind, R.id.email_input, "alice@example.com");
        click(bind, R.id.email_bind);
        waitToast(mMain, "邮件已发送，请查收！");
        assertNull(shown(mMain, BindEmailDialog.class));
    }

    /**
     * +86: picture captcha, voice code with its cool-down, a wrong code, then the bind.
     */
    @Test
    public void bindMainlandPhone() {
        click(open("alice", "alice123"), R.id.user_phone_root);
        BindMobileDialog mobile = waitShown(mMain, BindMobileDialog.class);
        type(mobile, R.id.mobile_input, "1390000");
        click(mobile, R.id.next);
        assertEquals("手机号码格式不正确", toast(mMain));
        type(mobile, R.id.mobile_input, "13900000001");
        click(mobile, R.id.next);
        BindMobileChinaDialog china = waitShown(mMain, BindMobileChinaDialog.class);
        assertEquals("+86 13900000001", text(china, R.id.bindmobilechina_lable));
        // Back, and the corrected number goes on in place of the first.
        china.dismiss();
        type(mobile, R.id.mobile_input, "13900000002");
        click(mobile, R.id.next);
        china = waitShown(mMain, BindMobileChinaDialog.class);
        assertEquals("+86 13900000002", text(china, R.id.bindmobilechina_lable));
        captchaShown(china, R.id.bindmobilechina_captcha);

        click(china, R.id.bindmobilechina_voice);
        assertEquals("请输入图片验证码", toast(mMain));
        type(china, R.id.bindmobilechina_code, "1234");
        click(china, R.id.bindmobilechina_voice);
        waitToast(mMain, "验证码已发送");
        assertEquals("已发送(59)", text(china, R.id.bindmobilechina_voice));
        assertFalse(china.getView().findViewById(R.id.bindmobilechina_voice).isEnabled());

        type(china, R.id.bindmobilechina_validate, "654321");
        click(china, R.id.bindmobilechina_bind);
        waitToast(mMain, "短信验证码错误");
        assertEquals("", text(china, R.id.bindmobilechina_code));
        captchaShown(china, R.id.bindmobilechina_captcha);
        type(china, R.id.bindmobilechina_code, "1234");
        type(china, R.id.bindmobilechina_validate, "123456");
        click(china, R.id.bindmobilechina_bind);
        waitUntil("the bind", () -> shown(mMain, BindMobileDialog.class) == null);
        assertEquals("13900000002", SessionManager.getInstance().getUser().getMobile_phone());
    }

    /**
     * A country from the chooser sets the code; any code but +86 binds with the captcha alone.
     */
    @Test
    public void bindForeignPhone() {
        click(open("alice", "alice123"), R.id.user_phone_root);
        BindMobileDialog mobile = waitShown(mMain, BindMobileDialog.class);
        click(mobile, R.id.country_layout);
        CountryChooseDialog countries = waitShown(mMain, CountryChooseDialog.class);
        ExpandableListView list = countries.getView().findViewById(R.id.listview);
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());
        list.performItemClick(null, 1, 0);
        idle(50);
        assertNull(shown(mMain, CountryChooseDialog.class));
        assertEquals("澳大利亚", text(mobile, R.id.area_name));
        assertEquals("+61", text(mobile, R.id.area_code));

        type(mobile, R.id.mobile_input, "61412345678");
        click(mobile, R.id.next);
        BindMobileForeignDialog foreign = waitShown(mMain, BindMobileForeignDialog.class);
        captchaShown(foreign, R.id.bindmobileforeign_captcha);
        type(foreign, R.id.bindmobileforeign_validate, "12");
        click(foreign, R.id.bindmobileforeign_bind);
        assertEquals("图片验证码格式不正确", toast(mMain));
        type(foreign, R.id.bindmobileforeign_validate, "1234");
        click(foreign, R.id.bindmobileforeign_bind);
        waitUntil("the bind", () -> shown(mMain, BindMobileDialog.class) == null);
        assertNull(shown(mMain, BindMobileForeignDialog.class));
        assertEquals("61412345678", SessionManager.getInstance().getUser().getMobile_phone());
    }

    @Test
    public void bindQq() {
        UserDialog user = open("alice", "alice123");
        click(user, R.id.user_qq_root);
        BindQQDialog qq = waitShown(mMain, BindQQDialog.class);
        click(qq, R.id.qq_bind);
        assertEquals("请输入QQ号码", toast(mMain));
        type(qq, R.id.qq_input, "qq");
        click(qq, R.id.qq_bind);
        waitToast(mMain, "QQ绑定失败！QQ号码格式错误");
        type(qq, R.id.qq_input, "123456");
        click(qq, R.id.qq_bind);
        waitUntil("the bind", () -> shown(mMain, BindQQDialog.class) == null);

        user.dismiss();
        assertEquals("123456", text(reopen(), R.id.user_qq));
    }
}

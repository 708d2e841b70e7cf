/*
 * Static Android helpers that look up installed package versions, launch the camera and crop
 * screens for a result, size dialogs to the screen, and move images between Uri, Bitmap, byte,
 * Base64 and file forms. The camera and crop helpers work as a pair around one output Uri: the
 * camera writes its picture there, cropImage rewrites it there, and getBitmapFromUri reads it back
 * after the result arrives. Lookup failures are logged or printed and turned into fallback values
 * such as -1, an empty string, null or 0 rather than thrown.
 */
package com.evmeto.hd.air.douyutv.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.evmeto.hd.air.douyutv.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ManifestUtil {
    private static final String TAG = "ManifestUtil";

    /**
     * Returns -1 when the package manager reports no package by this name, so callers can test for
     * that value instead of catching an exception.
     */
    public static int getVersionCode(Context context, String PackageName) {
        PackageInfo info = null;
        int versionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();
            info = manager.getPackageInfo(PackageName, 0);
            versionCode = info.versionCode;
        } catch (NameNotFoundException e) {
            LogUtil.d(TAG, e.getMessage());
        }
        return versionCode;

    }

    /**
     * Falls back to an empty string when the package is not found; otherwise the result is
     * whatever versionName the package declares.
     */
    public static String getVersionName(Context context, String PackageName) {
        PackageInfo info = null;
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            info = manager.getPackageInfo(PackageName, 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            LogUtil.d(TAG, e.getMessage());
        }
        return versionName;

    }

    /**
     * Installation is inferred only from whether getPackageInfo throws NameNotFoundException; the
     * returned info itself is ignored.
     */
    public static boolean isPackageInstalled(Context context, String PackageName) {
        boolean flag = false;
        try {
            PackageManager manager = context.getPackageManager();
            manager.getPackageInfo(PackageName, 0);
            flag = true;
        } catch (NameNotFoundException e) {

        }
        return flag;
    }
    /**
     * 返回应用程序的名称。
     *
     * @param context
     */
    public static String getAppName(Context context) {
        String AppName = "";
        AppName = context.getResources().getText(R.string.app_name).toString();
        return AppName;
    }

    /**
     * 打开摄像头，进行拍照
     *
     * @param output     指定图片输出地址
     * @param activity
     * @param REQ_CAMERA 摄像头的请求码
     */
    public static void openCamera(Uri output, int REQ_CAMERA, Activity activity) {
        // 1) 获得系统的media的状态，判断是否有sd卡
        String status = Environment.getExternalStorageState();
        // The capture intent is sent only when external storage is mounted; otherwise nothing
        // starts and the caller's onActivityResult is never invoked for REQ_CAMERA.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // 2）创建camera拍照后Intent
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            Log.d("ManifestUtil", Environment
                    .getExternalStorageDirectory()
                    .getAbsolutePath());

            // With EXTRA_OUTPUT set, the camera writes the picture to this Uri, so after the
            // result the caller reads the image from the same Uri, for example with
            // getBitmapFromUri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // 3) 跳转 拍照的activity
            activity.startActivityForResult(intent, REQ_CAMERA);
        }
    }

    /**
     * 设置dialog的宽和高
     *
     * @param owner
     * @param dialog
     */
    public static void setDialogSize(Activity owner, Dialog dialog) {
        // 1）获得当前手机的屏幕的分辨率
        Display d = owner.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        // 2) 获得对话框窗口的参数，比方说宽和高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // In landscape only the width changes, to 55% of the screen, and the height is left as the
        // dialog had it; in portrait a 1080x1920 screen gives a width of (int)(1080*0.85)=918 and
        // a height of (int)(1920*0.35)=672.
        if (d.getWidth() > d.getHeight()) {
            p.width = (int) (d.getWidth() * 0.55);
        } else {
            p.height = (int) (d.getHeight() * 0.35); // 高度设置为屏幕的0.35
            p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        }
        // The changed attributes take effect only once they are written back to the window.
        dialog.getWindow().setAttributes(p); // 设置生效
    }

    /**
     * 对拍摄后的图片进行裁图。
     *
     * @param uri       被裁剪图片的uri，截取后的图片也输出到这里
     * @param outputX   输出图片在x方向上的像素
     * @param outputY   输出图片在y方向上的像素
     * @param REQ_SCROP 截图动作的请求码
     */
    public static void cropImage(Uri uri, int outputX, int outputY,
                                 int REQ_SCROP, Activity activity) {
        // 图片的剪切
        Intent intent = new Intent("com.android.camera.action.CROP");
        // data指定数据,type指定数据的类型
        intent.setDataAndType(uri, "image/*");
        // The crop box is fixed at a 2:1 aspect ratio, so outputX and outputY should keep that
        // ratio, for example 400 by 200, or the scaled result will be distorted.
        intent.putExtra("crop", "true");
        // 裁剪框的宽高比例
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        // 在x和y方向上的像素
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true); // 按照上述比例进行缩放
        // The cropped image overwrites the input Uri, and because return-data is false no bitmap
        // comes back in the result intent, so it must be read from this Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false); // 不直接返回值
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQ_SCROP);
    }

    /**
     * 获得指定Uri之间的位图数据
     *
     * @param uri 指定的图片的uri
     * @return 返回一个位图
     */
    public static Bitmap getBitmapFromUri(Uri uri, Activity activity) {

        // 当文件存在
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = activity.getContentResolver().openInputStream(uri);
            // Returns null when the Uri cannot be opened or the stream does not decode to an
            // image; the stream is closed in either case.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeInputStream(is);
        }
        return bitmap;
    }

    /**
     * 把位图转换成字节数据
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(CompressFormat.PNG, 100, baos);

        return baos.toByteArray();
    }

    /**
     * 把位图转换为base64数据
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap gives a null result rather than an exception.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(CompressFormat.PNG, 100, baos);
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns all
                // the bytes after close.
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            }

        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 把base64图片保存到/sdcard/下的指定文件，返回保存后文件的大小。
     *
     * @param base64Image
     * @param fileName
     * @return
     */
    public static long saveBase64Image(String base64Image, String fileName) {
        long size = 0L;
        byte[] bitmapArray;
        // The Base64 text is decoded with the DEFAULT flags, matching bitmapToBase64, and then
        // decoded into a Bitmap before anything is written.
        bitmapArray = Base64.decode(base64Image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
        FileOutputStream fos = null;
        // The file always goes into the fixed /sdcard/ directory; if it cannot be opened for
        // writing, 0 is returned and nothing is saved.
        File file = new File("/sdcard/", fileName);
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return size;
        }
        // Whatever the source format, the image is re-encoded as JPEG at quality 100, and the size
        // is taken from available() on a fresh input stream over the written file.
        if (bitmap.compress(CompressFormat.JPEG, 100, fos)) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = fis.available();
                fos.flush();
                fos.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * 根据文件返回缩小采样后的Bitmap。
     */
    public static Bitmap decodeSampledBitmap(File file) {

        int newWidth = 0;
        int newHeight = 0;
        int sampleSize = 1;
        Bitmap bitmap = null;
        // 创建配置对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        FileInputStream in = null;
        try {
            // This first pass only fills outWidth and outHeight and returns no bitmap, so the
            // image pixels are not loaded yet.
            options.inJustDecodeBounds = true; // 只允许加载相关配置，不加载图片本身。
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            IOUtils.closeInputStream(in);
            // 1) 加载图片
            newWidth = options.outWidth;
            newHeight = options.outHeight;

            // 2) 图片实际展示大小.
            while (newWidth / 2 >= 100
                    && newHeight / 2 >= 100) {
                newWidth /= 2;
                newHeight /= 2;
                sampleSize *= 2;
            }

            // 3) 重新定义sampleSize。
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, options);

        } catch (FileNotFoundException e) {
            // A missing file returns null, since the bounds pass left bitmap null.
            return bitmap;
        } finally {
            IOUtils.closeInputStream(in);
        }
        return bitmap;
    }
}

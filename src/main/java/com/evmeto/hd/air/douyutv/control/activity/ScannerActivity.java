package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.injection.annotations.InjectView;

import java.io.IOException;

/**
 * QR code scanner: the camera previews into the surface while this screen is shown, and preview
 * frames are decoded one at a time until a code is read. A web link opens in WebViewActivity,
 * any other text is shown under the preview.
 */
@InjectLayout
@InjectToolbar
public class ScannerActivity extends ActivityFramework implements SurfaceHolder.Callback, Camera.PreviewCallback {
    @InjectView
    SurfaceView scanner_preview;
    @InjectView
    TextView scanner_result;
    private Camera mCamera;
    private final QRCodeReader mReader = new QRCodeReader();

    public static Intent create(Context context) {
        return new Intent(context, ScannerActivity.class);
    }

    @Override
    public void argument(Intent intent) {
    }

    @Override
    public void config() {
        scanner_preview.getHolder().addCallback(this);
        setToolbarTitle("扫一扫");
        setToolbarNavigation(R.drawable.pad_fragment_back);
    }

    @Override
    public void launch() {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Decodes the frame's luminance (the Y plane of the NV21 preview); a frame without a readable
     * code asks for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        String text;

        try {
            text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        if (text.startsWith("http://") || text.startsWith("https://")) {
            start(WebViewActivity.create(this, "扫一扫", text));
            finish();
        } else {
            scanner_result.setText(text);
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setOneShotPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            scanner_result.setText("无法打开相机");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}

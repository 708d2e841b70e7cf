package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The scanner from the main menu. The camera is the host's: the test hands the preview
 * frames to it, one with a QR code of plain text, one without a code, one with a web link.
 */
public class ScannerJobTest extends MenuJobTestCase {
    /**
     * An NV21 preview frame of the camera's preview size showing the text as a QR code (no code
     * for null).
     */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return frame;
    }

    @Test
    public void decodedTextShowsAndLinkOpensWebPage() throws Exception {
        shadowOf(mainActivity()).clickMenuItem(R.id.main_scan);
        ScannerActivity scanner = startedActivity(ScannerActivity.class);
        SurfaceView preview = scanner.findViewById(R.id.scanner_preview);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = ScannerActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        assertTrue(shadowOf(camera).isPreviewing());
        TextView result = scanner.findViewById(R.id.scanner_result);

        shadowOf(camera).invokePreviewCallback(frame(camera, "ROOM 1001"));
        assertEquals("ROOM 1001", result.getText().toString());
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertEquals("ROOM 1001", result.getText().toString());
        String link = System.getProperty("douyutv.api.base") + "static/room/1001.html";
        shadowOf(camera).invokePreviewCallback(frame(camera, link));
        assertTrue(scanner.isFinishing());
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("url"));

        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(shadowOf(camera).isPreviewing());
    }
}

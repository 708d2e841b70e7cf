/*
 * Cuts a circle out of a bitmap into a new square ARGB bitmap: it draws an opaque circle on a
 * transparent canvas, then draws the source square over it with SRC_IN.
 */
package com.evmeto.hd.air.douyutv.callback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class DrawRoundImage {

    // Crops the bitmap to a centered square and masks it with a circle.
    public static Bitmap roundBitmap(Bitmap bitmap) {
        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;
        float r = 0;
        float dst_left = 0;
        float dst_top = 0;
        float dst_right = 0;
        float dst_bottom = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Tall or square input keeps the top square, not a centred one: 100x160 gives source rect
        // (0,0,100,100), radius 50 and a 100x100 output.
        if (width <= height) {
            r = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            // Wide input trims equal strips from both sides, and the int division rounds down:
            // 160x100 gives clip 30 and source rect (30,0,130,100).
            r = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);
        // A corner radius of half the side makes the rounded rect a circle; its colour is never
        // seen, only its opaque alpha counts.
        canvas.drawRoundRect(rectF, r, r, paint);

        // keep only the source pixels that fall inside the circle just drawn
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }


}

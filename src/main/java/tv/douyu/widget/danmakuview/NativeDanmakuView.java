/*
 * Draws danmakus as cached bitmaps on a plain View. Its inner engine subclass receives each
 * rendered bitmap and each removal and keeps the bitmaps in a map keyed by danmaku under a
 * separate read-write lock. It recycles replaced or removed bitmaps and invalidates the view on
 * every frame. onDraw holds the engine's read lock and the cache's read lock together and releases
 * both, so frames and adds wait until a draw finishes.
 */
package tv.douyu.widget.danmakuview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.douyu.model.bean.Danmaku;

public class NativeDanmakuView extends View {
    /**
     * Guarded by cacheLock; written only from the engine callbacks and clearCache.
     */
    private HashMap<Danmaku, Bitmap> bitmapCache = new HashMap<>();
    private DanmakuEngine danmakuEngine = new BitmapCacheListener();

    private ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    private boolean drawing = false;
    private Lock readLock = cacheLock.readLock();
    private Paint paint = new Paint();
    private boolean visible = true;
    private Lock writeLock = cacheLock.writeLock();

    public NativeDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public void addDanmaku(Danmaku danmaku) {
        danmakuEngine.addDanmaku(danmaku);
    }

    private void clearCache() {
        writeLock.lock();
        bitmapCache.clear();
        writeLock.unlock();
    }

    public void hide() {
        visible = false;
        invalidate();
        stopDrawing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawing is false after stopDrawing, so no engine lock is taken then.
        if (drawing) {
            // Takes the engine's read lock, which finishDrawing releases below.
            LinkedList<Danmaku> danmakus = danmakuEngine.getDanmakus();
            readLock.lock();
            Bitmap bitmap;

            for (Danmaku danmaku : danmakus) {
                bitmap = bitmapCache.get(danmaku);
                // Danmakus whose bitmap could not be allocated are skipped.
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, danmaku.getX(), danmaku.getY(), paint);
                }
            }
            readLock.unlock();
            danmakuEngine.finishDrawing();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The engine recomputes its line count from the measured height.
        danmakuEngine.setViewSize(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Releasing the engine stops its timer and empties its lists without removal callbacks, so the
     * cache is cleared here as well.
     */
    public void stopDrawing() {
        drawing = false;
        danmakuEngine.release();
        clearCache();
    }

    /**
     * Frees the bitmap held for this danmaku before it is replaced in, or dropped from, the map.
     */
    private void recycleBitmap(Danmaku danmaku) {
        Bitmap bitmap = bitmapCache.get(danmaku);

        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Alpha from 0 to 255, applied to every bitmap drawn.
     */
    public void setDanmakuAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setDanmakuDensity(int maxCount) {
        danmakuEngine.setMaxCount(maxCount);
    }

    /**
     * The value is used as frames per second and must be non-zero.
     */
    public void setDanmakuPerformance(int performance) {
        danmakuEngine.setFrameRate(performance);
    }

    public void setDanmakuSize(int size) {
        danmakuEngine.setTextSize(size);
    }

    public void show() {
        visible = true;
        startDrawing();
    }

    public void startDrawing() {
        drawing = true;
        danmakuEngine.start();
        invalidate();
    }

    public void release() {
        stopDrawing();
        clearCache();
    }

    private class BitmapCacheListener extends DanmakuEngine {
        @Override
        protected void onInvalidate() {
            invalidate();
        }

        @Override
        protected void onBitmapReady(Danmaku danmaku, Bitmap bitmap) {
            // Recycling first frees the old bitmap when a danmaku is re-rendered after a text size
            // change.
            recycleBitmap(danmaku);
            writeLock.lock();
            bitmapCache.put(danmaku, bitmap);
            writeLock.unlock();
        }

        @Override
        protected void onDanmakuRemoved(Danmaku danmaku) {
            recycleBitmap(danmaku);
            writeLock.lock();
            bitmapCache.remove(danmaku);
            writeLock.unlock();
        }
    }
}

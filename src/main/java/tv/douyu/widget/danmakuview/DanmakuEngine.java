/*
 * Moves scrolling text comments from a view's right edge to past its left edge in 8000 ms each,
 * and packs them into horizontal lines so they do not overlap. addDanmaku stamps a start time,
 * measures the text, renders it into a bitmap for the subclass and puts it on the first line it
 * will not run into. A timer task then recomputes every x position from the elapsed time, drops
 * entries that have left the screen and asks the subclass to redraw. All list and slot changes
 * happen under the write lock; getDanmakus takes the read lock, and the caller must release it
 * through finishDrawing.
 */
package tv.douyu.widget.danmakuview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;

import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.widgets.TimerHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;

public abstract class DanmakuEngine {

    /**
     * Runs every frameInterval ms while running. When a danmaku leaves, its line slot is cleared
     * only if it is still that line's latest occupant, which opens the line for new entries.
     */
    private Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                Danmaku danmaku;
                long currTime;

                lockWrite();
                currTime = System.currentTimeMillis();
                Iterator<Danmaku> it = danmakuList.iterator();

                while (it.hasNext()) {
                    danmaku = it.next();
                    updatePosition(danmaku, currTime);
                    //cull danmakus off-screen
                    if (danmaku.getX() < -danmaku.getLength()) {
                        for (int i = 0; i < lineCount; i++) {
                            if (danmaku.equals(danmakuSlots.get(i))) {
                                danmakuSlots.put(i, null);
                                break;
                            }
                        }
                        it.remove();
                        onDanmakuRemoved(danmaku);
                    }
                }
                unlockWrite();
                onInvalidate();
            }
        }
    };
    private TimerHandler frameTimer;

    /**
     * Replaced by setViewSize with the number of lines that fit the view height.
     */
    private int lineCount = 48;

    private static final int DANMAKU_DURATION = 8000;

    private int maxCount = 100;

    private float lineSpacing = 1.0f;
    private int frameInterval = 1000 / DanmakuPerformance.Middle.getValue();

    private LinkedList<Danmaku> danmakuList = new LinkedList<>();

    /**
     * Maps each line index to the last danmaku placed on it, or null when the line is free; a new
     * entry is checked only against this one.
     */
    private final SparseArray<Danmaku> danmakuSlots = new SparseArray<>(48);

    private int textSize = (int) (DanmakuSize.Normal.getValue() * MetricHelper.Density);
    /**
     * The last scaled size that was applied, so setTextSize relays out only on a real change.
     * Starting equal to textSize keeps the constructor's call from relaying out.
     */
    private float textSizeRef = textSize;
    private Paint.FontMetrics fontMetrics = null;

    private int viewHeight = 0;

    private ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private boolean running = false;

    private Paint textPaint = new Paint();

    private Paint strokePaint = new Paint();

    private Lock readLock = rwLock.readLock();
    private int viewWidth = 0;
    private Lock writeLock = rwLock.writeLock();

    public DanmakuEngine() {
        frameTimer = new TimerHandler(frameTask, frameInterval);

        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setShadowLayer(3, 1, 1, Color.DKGRAY);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStrokeWidth(3);

        setTextSize(DanmakuSize.Normal.getValue());
    }

    /**
     * Drops the danmaku with no callback when the engine is stopped or maxCount entries are on
     * screen. Otherwise lines are tried from the top. If none fits, onDanmakuRemoved is called so
     * the subclass discards the bitmap that measureDanmaku already handed over.
     */
    public void addDanmaku(Danmaku danmaku) {
        if (running && danmakuList.size() < maxCount) {
            lockWrite();
            initDanmaku(danmaku);
            measureDanmaku(danmaku);
            Danmaku slotDanmaku;
            boolean placed = false;
            for (int i = 0; i < lineCount; i++) {
                slotDanmaku = danmakuSlots.get(i);
                if (slotDanmaku == null || !collides(slotDanmaku, danmaku)) {
                    danmaku.setLine(i);
                    updateY(danmaku);
                    danmakuSlots.put(i, danmaku);
                    danmakuList.addLast(danmaku);
                    placed = true;
                    break;
                }
            }
            if (!placed) {
                onDanmakuRemoved(danmaku);
            }
            unlockWrite();
        }
    }

    /**
     * True when the first entry's right edge is still right of the second's x, or when the first
     * is slower and the second closes the gap within 8000 ms. Example: the first at x 500 with
     * length 200 and speed 0.1, the second at 1000 with speed 0.15; the 300 px gap closes in 6000
     * ms, so they collide.
     */
    private boolean collides(Danmaku first, Danmaku second) {
        float firstDx = first.getX() + first.getLength(), firstSpd = first.getSpeed();
        float secondDx = second.getX(), secondSpd = second.getSpeed();

        return firstDx > secondDx || firstSpd < secondSpd && (secondDx - firstDx) / (secondSpd - firstSpd) < DANMAKU_DURATION;
    }

    /**
     * No onDanmakuRemoved calls are made here, so any per-danmaku data held by the subclass must
     * be dropped separately.
     */
    public void clear() {
        lockWrite();
        danmakuSlots.clear();
        danmakuList.clear();
        unlockWrite();
    }

    private void initDanmaku(Danmaku danmaku) {
        danmaku.setStartTime(System.currentTimeMillis());
        danmaku.setX(viewWidth);
    }

    /**
     * Returns the live list with the read lock held. Callers must call finishDrawing when done, or
     * every later write blocks.
     */
    public LinkedList<Danmaku> getDanmakus() {
        lockRead();
        return danmakuList;
    }

    private void lockRead() {
        readLock.lock();
    }

    private void lockWrite() {
        writeLock.lock();
    }

    /**
     * Speed is in pixels per ms, so the trip from x = viewWidth to x = -length takes 8000 ms; a
     * width of 1000 and a length of 200 give 0.15. The bitmap is length by lineSpacing pixels,
     * with the baseline at -top so the tallest glyph starts at row 0. Self-sent entries get a
     * white outline. If allocation runs out of memory, no bitmap is delivered.
     */
    private void measureDanmaku(Danmaku danmaku) {
        danmaku.setLength(textPaint.measureText(danmaku.getContent()));
        danmaku.setSpeed((viewWidth + danmaku.getLength()) / DANMAKU_DURATION);
        Bitmap bitmap;

        try {
            bitmap = Bitmap.createBitmap((int) danmaku.getLength(), (int) lineSpacing, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);

            textPaint.setColor(danmaku.getColor());
            canvas.drawText(danmaku.getContent(), 0, -fontMetrics.top, textPaint);
            if (danmaku.isSelfSent()) {
                strokePaint.setColor(Color.WHITE);
                canvas.drawRect(0, 0, danmaku.getLength(), lineSpacing, strokePaint);
            }
            onBitmapReady(danmaku, bitmap);
        } catch (OutOfMemoryError ignored) {

        }
    }

    public void stop() {
        running = false;
        frameTimer.stop();
    }

    private void updateY(Danmaku danmaku) {
        danmaku.setY(danmaku.getLine() * lineSpacing);
    }

    private void relayoutAll() {
        lockWrite();
        for (Danmaku danmaku : danmakuList) {
            measureDanmaku(danmaku);
            updateY(danmaku);
        }
        unlockWrite();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * frameRate must be non-zero; 25 gives a 40 ms interval.
     */
    public void setFrameRate(int frameRate) {
        frameInterval = 1000 / frameRate;
        frameTimer.setInterval(frameInterval);
    }

    /**
     * The size is in density-independent units, scaled by MetricHelper.Density, and the line
     * height is the font's top-to-bottom span. On a real change, every danmaku is re-rendered and
     * repositioned and the line count is recomputed.
     */
    public void setTextSize(int textSize) {
        this.textSize = (int) (textSize * MetricHelper.Density);
        textPaint.setTextSize(this.textSize);
        strokePaint.setTextSize(this.textSize);
        fontMetrics = textPaint.getFontMetrics();
        lineSpacing = fontMetrics.bottom - fontMetrics.top;
        if (textSizeRef != this.textSize) {
            textSizeRef = this.textSize;
            relayoutAll();
            lineCount = (int) (viewHeight / lineSpacing) - 1;
        }
    }

    protected abstract void onBitmapReady(Danmaku danmaku, Bitmap bitmap);

    protected abstract void onDanmakuRemoved(Danmaku danmaku);

    protected abstract void onInvalidate();

    /**
     * The line count leaves one line spare: a height of 600 with 40 px lines gives 14 lines.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        lineCount = (int) (viewHeight / lineSpacing) - 1;
    }

    public void start() {
        running = true;
        frameTimer.start();
    }

    public void release() {
        stop();
        clear();
    }

    /**
     * Releases the read lock taken by getDanmakus.
     */
    public void finishDrawing() {
        unlockRead();
    }

    private void unlockRead() {
        readLock.unlock();
    }

    private void unlockWrite() {
        writeLock.unlock();
    }

    /**
     * x moves linearly with elapsed time. With a width of 1000 and a length of 200, 4000 ms in
     * gives 0.5 × -1200 + 1000 = 400, and 8000 ms gives -200.
     */
    private void updatePosition(Danmaku danmaku, long currTime) {
        float viewWidthF = viewWidth;

        danmaku.setX((currTime - danmaku.getStartTime()) / (float) DANMAKU_DURATION * (-danmaku.getLength() - viewWidthF) + viewWidthF);
    }
}

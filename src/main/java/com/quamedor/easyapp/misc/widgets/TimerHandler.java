package com.quamedor.easyapp.misc.widgets;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

/**
 * Runs a task on the main thread every interval milliseconds between start and stop. A new
 * interval applies from the next run.
 */
public class TimerHandler extends Handler {
    private int mInterval;
    private boolean mRunning = false;
    private final Runnable mTask;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTask.run();
            // The task may have stopped the timer.
            if (mRunning) {
                removeCallbacks(this);
                postDelayed(this, mInterval);
            }
        }
    };

    public TimerHandler(@NonNull Runnable task, int interval) {
        super(Looper.getMainLooper());
        mTask = task;
        mInterval = interval;
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    /**
     * The first run comes one interval after start. Starting again restarts the count.
     */
    public void start() {
        removeCallbacks(mTick);
        mRunning = true;
        postDelayed(mTick, mInterval);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }
}

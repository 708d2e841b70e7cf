/*
 * Runs a countdown from a remaining time given in seconds. On each one-second tick it stores the
 * whole seconds left as a string, and at the end it posts onYuwanTaskFinish(1) to the room
 * activity's handler. The constructor builds the timer and starts it at once.
 */
package com.evmeto.hd.air.douyutv.manage;

import android.os.CountDownTimer;

import com.evmeto.hd.air.douyutv.activity.RoomActivity;

public class OnlineYuwanTask {
    private static final String TAG = "ONLINEYUWANTASK";
    RoomActivity activity;
    public TaskTimerCount timer;
    private String remainingTime = null;

    public OnlineYuwanTask(RoomActivity activity, String remainingTime, String isVip) {
        this.activity = activity;
        // A non-numeric or null remainingTime makes Long.parseLong throw, so no task is built.
        timer = ensureTimer(remainingTime);
        timer.cancel();
        timer.start();
    }

    public TaskTimerCount ensureTimer(String remainingTime) {
        if (timer == null) {
            //remainingTime is given in seconds
            timer = new TaskTimerCount(Long.parseLong(remainingTime)*1000, 1000);
        }
        return timer;
    }

    public String getRemainingTime() {
        // Stays null until the first tick.
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }
    public void cancelTask(){
        if(timer!=null){
            timer.cancel();
        }
    }

    class TaskTimerCount extends CountDownTimer {

        public TaskTimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onYuwanTaskFinish(1);
                }
            });
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so 4999 ms left is stored as "4".
            setRemainingTime(Long.toString(l / 1000));

        }

    }
}

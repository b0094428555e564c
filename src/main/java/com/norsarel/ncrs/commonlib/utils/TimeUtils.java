/*
 * Shows a running hh:mm:ss count-up in a TextView. A shared Timer fires every second and posts
 * each update to the main thread, which shows the count and then adds one. Starting again cancels
 * the previous task and counts on from the new seconds.
 */
package com.norsarel.ncrs.commonlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TimeUtils {
    public Timer timer;
    public TimerTask timerTask;
    public long seconds;
    public Handler handler;

    public TimeUtils(){
        timer = new Timer();
        handler = new Handler(Looper.getMainLooper());
    }
    /**
     * Created eagerly at class load, so getInstance returns this shared object; its null branch
     * would hand out a fresh, unshared one.
     */
    public static TimeUtils instance = new TimeUtils();
    public static TimeUtils getInstance(){
        if(instance==null){
            return new TimeUtils();
        }
        return instance;
    }

    public void startTimer(TextView textView,long seconds) {
        this.seconds = seconds;
        cancelTimer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(formatDuration(TimeUtils.this.seconds));
                        TimeUtils.this.seconds++;
                    }
                });
            }
        };

        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05; hours are
     * not capped, so 100 hours shows as 100.
     */
    public String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(secs);
    }

    public void cancelTimer() {
        if (timerTask != null)
            timerTask.cancel();
    }

    public String padTwoDigits(long num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }
}

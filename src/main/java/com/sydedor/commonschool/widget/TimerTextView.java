/*
 * Shows elapsed time as minutes and seconds, built from a banked total plus the span since the
 * last start. startTimer and stopTimer move time between startedAt and recordingTime. The ticker
 * runnable, posted on the view itself, refreshes the text once a second while running.
 */
package com.sydedor.commonschool.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 计时文本：显示已用时间（分:秒），可暂停、继续，并可读出或设置已用毫秒数
 */
public class TimerTextView extends TextView {

    /**
     * Milliseconds banked from finished runs; stopTimer adds each run to it.
     */
    private long recordingTime;
    /**
     * elapsedRealtime at the latest start or set; it is read only while running.
     */
    private long startedAt;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showTime();
            if (running) {
                // Reposts itself only while running, so clearing the flag ends the loop.
                postDelayed(this, 1000);
            }
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        if (!running) {
            running = true;
            startedAt = SystemClock.elapsedRealtime();
            // Removing first keeps a single ticker queued, so updates don't double up.
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    public void stopTimer() {
        if (running) {
            // For example, started at 5000 ms and stopped at 65000 ms adds 60000, which shows as
            // 01:00.
            recordingTime += SystemClock.elapsedRealtime() - startedAt;
            running = false;
            removeCallbacks(ticker);
            showTime();
        }
    }

    /** 已用时间（毫秒） */
    public long getRecordingTime() {
        return running ? recordingTime + SystemClock.elapsedRealtime() - startedAt : recordingTime;
    }

    public void setRecordingTime(long time) {
        recordingTime = time;
        // Restarting the span means a running timer counts on from the new value rather than
        // adding time already past.
        startedAt = SystemClock.elapsedRealtime();
        showTime();
    }

    private void showTime() {
        long seconds = getRecordingTime() / 1000;
        // Minutes are not capped at 59: 3725 s shows as 62:05.
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}

/*
 * Hold-to-record button. ACTION_DOWN starts a MediaRecorder writing an AMR file, ACTION_UP stops
 * it and passes the length and path to the listener, and ACTION_CANCEL stops it and deletes the
 * file. A non-null recorder field is the shared sign that a recording is running: every exit path
 * checks it, and stopRecording clears it. filePath and startTime keep the current recording's file
 * and start time between those events.
 */
package com.sydedor.commonschool.videoinformation;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.StoragePaths;
import com.sydedor.commonschool.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话：按下开始录音，松开结束并回调 RecordFinishListener；录满 60 秒时自动结束，
 * 并以 RECORDER 广播（Recording_too_long）交给页面发送
 */
public class RecorderButton extends Button {
    private static final String TAG = RecorderButton.class.getSimpleName();
    /**
     * The auto-stop task is posted with MAX_SECONDS * 1000L milliseconds.
     */
    static final int MAX_SECONDS = 60;

    private RecordFinishListener recordFinishListener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private final Handler handler = new Handler();
    /**
     * Runs on the thread that created the handler, at the time limit after a successful start.
     */
    private final Runnable tooLongTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the recording has already ended.
            if (recorder != null) {
                float seconds = stopRecording();
                Intent intent = new Intent("com.sydedor.commonschool.videoinformation.RECORDER");
                // Setting the package keeps the broadcast inside this app.
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("RecorderMsg", "Recording_too_long");
                intent.putExtra("Seconds", seconds);
                // filePath still names the file here, because stopRecording does not clear it.
                intent.putExtra("FilePath", filePath);
                getContext().sendBroadcast(intent);
            }
        }
    };

    public RecorderButton(Context context) {
        super(context);
    }

    public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setRecordFinishListener(RecordFinishListener listener) {
        recordFinishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer actions fall through unhandled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                // After an auto-stop the recorder is null, so lifting the finger does not produce
                // a second callback.
                if (recorder != null) {
                    float seconds = stopRecording();
                    resetLabel();
                    if (recordFinishListener != null) {
                        recordFinishListener.onRecordFinish(seconds, filePath);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null) {
                    stopRecording();
                    resetLabel();
                    // A cancelled gesture keeps nothing: the partial file is deleted and no
                    // callback runs.
                    new File(filePath).delete();
                }
                break;
        }
        // Returning true claims the gesture, which is what delivers the later UP or CANCEL to this
        // view.
        return true;
    }

    private void startRecording() {
        File dir = new File(StoragePaths.recorderDir);
        // The result of mkdirs is ignored; a folder that cannot be made shows up as a prepare
        // failure caught below.
        dir.mkdirs();
        // A millisecond timestamp names the file, so two starts get different files unless they
        // fall in the same millisecond.
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.w(TAG, "record failed: " + e);
            // On any failure the recorder is released and cleared, so later UP and CANCEL events
            // skip it and the label stays normal.
            recorder.release();
            recorder = null;
            return;
        }
        // Timing begins only once recording has really started.
        startTime = SystemClock.elapsedRealtime();
        setBackgroundResource(R.drawable.btn_recorder_pressed);
        setText(R.string.str_record_release);
        handler.postDelayed(tooLongTask, MAX_SECONDS * 1000L);
    }

    private float stopRecording() {
        // The pending task is removed first so that a manual stop is not followed by an auto-stop.
        handler.removeCallbacks(tooLongTask);
        try {
            // stop throws if no audio was captured, for example after an instant tap; the error is
            // logged and release still runs.
            recorder.stop();
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "stop failed: " + e);
        }
        recorder.release();
        recorder = null;
        // Elapsed time in seconds: 2500 ms gives 2.5.
        return (SystemClock.elapsedRealtime() - startTime) / 1000f;
    }

    private void resetLabel() {
        setBackgroundResource(R.drawable.btn_recorder_normal);
        setText(R.string.str_record_normal);
    }
}

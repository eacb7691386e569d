/*
 * Callback carrying a finished recording's length in seconds and its file path.
 */
package com.sydedor.commonschool.videoinformation;

/**
 * 录音结束回调：时长（秒）与录音文件路径
 */
interface RecordFinishListener {
    void onRecordFinish(float duration, String filePath);
}

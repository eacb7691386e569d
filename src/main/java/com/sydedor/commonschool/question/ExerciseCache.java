/*
 * Persists each task's fetched questions and elapsed time in private SharedPreferences. Each task
 * id maps to one JSON string that holds a "time" number and the question map, serialized by Gson
 * as a nested string. getQuestions must run before getRecordingTime, because it is the call that
 * loads the stored time. clearTask drops the whole entry.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydedor.commonschool.model.QuestionItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

import java.util.HashMap;

/**
 * 作业作答的本地缓存：按任务保存已获取的题目与答案，以及已用时间
 */
class ExerciseCache {
    private static final String PREFS = "exercise_cache";
    /**
     * Shared across all tasks: it holds whichever value getQuestions last read or setRecordingTime
     * last set, so it only describes the task most recently loaded.
     */
    private static long recordingTime;

    private static SharedPreferences prefs() {
        return LitePalApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void saveQuestions(HashMap<Integer, QuestionItem> questions, String taskId, long time) {
        // A null map writes nothing, so any earlier entry for the task stays in place.
        if (questions == null) {
            return;
        }
        try {
            JSONObject entry = new JSONObject();
            entry.put("time", time);
            // The map is stored as a JSON string inside the JSON object, so reading parses twice:
            // once for the wrapper, then again with Gson for the items.
            entry.put("items", new com.google.gson.Gson().toJson(questions));
            prefs().edit().putString(taskId, entry.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 读取任务的缓存（无缓存时为 null），同时取出其已用时间 */
    static HashMap<Integer, QuestionItem> getQuestions(String taskId) {
        String saved = prefs().getString(taskId, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject entry = new JSONObject(saved);
            // Read before the items are decoded. A missing "time" throws first, so the
            // JSONException path returns null and leaves the previous recordingTime unchanged.
            recordingTime = entry.getLong("time");
            return new com.google.gson.Gson().fromJson(entry.getString("items"),
                    new com.google.gson.reflect.TypeToken<HashMap<Integer, QuestionItem>>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    static long getRecordingTime() {
        return recordingTime;
    }

    static void setRecordingTime(long time) {
        recordingTime = time;
    }

    /** 作业提交后清除该任务的缓存 */
    static void clearTask(String taskId) {
        prefs().edit().remove(taskId).apply();
    }
}

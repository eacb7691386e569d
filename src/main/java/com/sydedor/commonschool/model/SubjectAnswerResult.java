/*
 * The generic item wrapper supplies code and message, and its data is the nested Result.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * 接口返回：{code, msg, data:{is_correct, face_videos}}，一道题的批改结果
 */
public class SubjectAnswerResult extends ModelGenericItem<SubjectAnswerResult.Result> {

    /**
     * Read-only; is_correct stays a string, and face_videos is null when the reply has none.
     */
    public static class Result {
        private String is_correct;
        private List<FaceVideo> face_videos;

        public String getIs_correct() {
            return is_correct;
        }

        public List<FaceVideo> getFace_videos() {
            return face_videos;
        }
    }
}

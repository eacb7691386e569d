/*
 * Wrapper for the course note list, exposing its data array of notes.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * 课程笔记列表：{code, msg, data:[笔记]}<p>
 */
public class CourseNotesModel {
    private List<CourseNotes> data;

    public List<CourseNotes> getData() {
        return data;
    }
}

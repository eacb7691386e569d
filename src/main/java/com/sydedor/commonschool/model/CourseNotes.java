/*
 * Course note holding a single read-only image string.
 */
package com.sydedor.commonschool.model;

/**
 * 课程笔记图片<p>
 */
public class CourseNotes {
    private String image;

    public String getImage() {
        return image;
    }
}

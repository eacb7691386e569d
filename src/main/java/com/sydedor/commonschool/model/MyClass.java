/*
 * A student's school and class names as plain strings, each with a getter and setter, so code can
 * fill or change them after creation.
 */
package com.sydedor.commonschool.model;

/**
 * 学生所在的学校和班级<p>
 */
public class MyClass {
	private String school_name;
	private String class_name;

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
}

/*
 * Holds one question of a task with its options, images and the user's answer. Every field has a
 * getter and a setter, so the same object can be filled from a reply and then edited in place as
 * the user answers. QuestionDetails extends it, so a field added or changed here also reaches the
 * detail lists.
 */
package com.sydedor.commonschool.model;

import java.util.List;

/**
 * 作业中的一道题（作答时按顺序获取，也作本地缓存）
 */
public class QuestionItem {
    private String item_id;
    private String type;
    private String type_name;
    private String subject_url;
    /**
     * Options of a choice question; this is null when the reply or a caller never set it, so code
     * that iterates it must check first.
     */
    private List<QuesMode> option_list;
    private List<AnswerImage> image_list;
    /**
     * The user's answer is kept as a string, as is standard_option_id, rather than as a number.
     */
    private String user_option_id;
    private String selector_do;
    private String is_error;
    private String standard_option_id;
    /**
     * The only boolean flag here, while selector_do and is_error stay strings as parsed; has_do is
     * false until it is set.
     */
    private boolean has_do;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSubject_url() {
        return subject_url;
    }

    public void setSubject_url(String subject_url) {
        this.subject_url = subject_url;
    }

    public List<QuesMode> getOption_list() {
        return option_list;
    }

    public void setOption_list(List<QuesMode> option_list) {
        this.option_list = option_list;
    }

    public List<AnswerImage> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<AnswerImage> image_list) {
        this.image_list = image_list;
    }

    public String getUser_option_id() {
        return user_option_id;
    }

    public void setUser_option_id(String user_option_id) {
        this.user_option_id = user_option_id;
    }

    public String getSelector_do() {
        return selector_do;
    }

    public void setSelector_do(String selector_do) {
        this.selector_do = selector_do;
    }

    public String getIs_error() {
        return is_error;
    }

    public void setIs_error(String is_error) {
        this.is_error = is_error;
    }

    public String getStandard_option_id() {
        return standard_option_id;
    }

    public void setStandard_option_id(String standard_option_id) {
        this.standard_option_id = standard_option_id;
    }

    public boolean isHas_do() {
        return has_do;
    }

    public void setHas_do(boolean has_do) {
        this.has_do = has_do;
    }
}

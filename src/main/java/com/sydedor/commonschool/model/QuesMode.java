/*
 * One choice of a question, read from the reply. Only checked can change afterwards, so a pick can
 * be marked without touching the option's id, name or content.
 */
package com.sydedor.commonschool.model;

/**
 * 选择题的一个选项：option_id 为 1 起的序号（多选答案按位相加），checked 1 选中 / -1 未选
 */
public class QuesMode {
    private String option_id;
    private String option_name;
    private String option_content;
    private int checked;

    public String getOption_id() {
        return option_id;
    }

    public String getOption_name() {
        return option_name;
    }

    public String getOption_content() {
        return option_content;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}

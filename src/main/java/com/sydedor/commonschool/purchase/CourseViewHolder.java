/*
 * Plain holder of the check box, name and price views for one course row; the view fields are
 * filled by whoever inflates that row.
 */
package com.sydedor.commonschool.purchase;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one course row of BuyCourseFragment.
 */
class CourseViewHolder {
    final BuyCourseFragment fragment;
    CheckBox checkBox;
    TextView nameView;
    TextView priceView;

    CourseViewHolder(BuyCourseFragment fragment) {
        this.fragment = fragment;
    }
}

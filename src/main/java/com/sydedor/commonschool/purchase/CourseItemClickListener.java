/*
 * Toggles a course row when it is clicked and keeps the rest of the fragment in step with it. It
 * updates the adapter state, the select-all box, selectedCourseIds, totalPrice, the OK button and
 * the amount-to-pay text.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final BuyCourseFragment fragment;

    CourseItemClickListener(BuyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's CourseViewHolder is stored as its tag by CourseListAdapter; rows without one
        // are ignored.
        CourseViewHolder vh = (CourseViewHolder) view.getTag();
        if (null != vh) {
            // The row checkbox is flipped first, and the new value is copied into the adapter,
            // which is the source that every total is built from.
            vh.checkBox.setChecked(!vh.checkBox.isChecked());
            fragment.adapter.setItemChecked(position, vh.checkBox.isChecked());
            if (vh.checkBox.isChecked()) {
                // Once every row is checked, the total becomes the channel price instead of the
                // sum of the course prices.
                if (fragment.adapter.isAllChecked()) {
                    fragment.selectAllBox.setChecked(true);
                    fragment.totalPrice = fragment.courseInfo.getChannel_price();
                } else {
                    // The total and the id list are rebuilt from every checked row, so repeated
                    // clicks cannot add a price twice.
                    fragment.totalPrice = 0;
                    int len = fragment.courseList.size();
                    if (null == fragment.selectedCourseIds) {
                        fragment.selectedCourseIds = new ArrayList<>();
                    } else {
                        fragment.selectedCourseIds.clear();
                    }
                    for (int i = 0; i < len; i++) {
                        if (fragment.adapter.isItemChecked(i)) {
                            fragment.totalPrice += fragment.courseList.get(i).getPrice();
                            fragment.selectedCourseIds.add(fragment.courseList.get(i).getId());
                        }
                    }
                }
                // A non-zero total enables the OK button.
                if (0 != fragment.totalPrice && !fragment.okButton.isEnabled()) {
                    fragment.okButton.setEnabled(true);
                }
            } else {
                // Unchecking any row means not everything is selected, so the select-all box is
                // cleared.
                if (fragment.selectAllBox.isChecked()) {
                    fragment.selectAllBox.setChecked(false);
                }
                fragment.totalPrice = 0;
                int len = fragment.courseList.size();
                if (null == fragment.selectedCourseIds) {
                    fragment.selectedCourseIds = new ArrayList<>();
                } else {
                    fragment.selectedCourseIds.clear();
                }
                for (int i = 0; i < len; i++) {
                    if (fragment.adapter.isItemChecked(i)) {
                        fragment.totalPrice += fragment.courseList.get(i).getPrice();
                        fragment.selectedCourseIds.add(fragment.courseList.get(i).getId());

                    }
                }
                // Once the last row is unchecked, the total is 0 and OK is disabled.
                if (0 == fragment.totalPrice && fragment.okButton.isEnabled()) {
                    fragment.okButton.setEnabled(false);
                }
            }
            fragment.toPayText.setText(String.valueOf(fragment.totalPrice) + " U币");
        }
    }
}

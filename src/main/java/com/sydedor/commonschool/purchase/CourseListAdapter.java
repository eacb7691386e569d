/*
 * Backs the course ListView, with one checkbox row per course in the fragment's courseList. It
 * keeps the checked states in a Boolean list indexed by row position. The fragment and its
 * listeners read and write that list through setItemChecked, isItemChecked, isAllChecked and
 * checkedStatesIterator, and it is what payments and totals are computed from.
 */
package com.sydedor.commonschool.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CourseListAdapter extends BaseAdapter {
    /**
     * Holds one entry per course, all false at first. It stays null when courseList is null or
     * empty.
     */
    List<Boolean> checkedStates;
    final BuyCourseFragment fragment;

    public CourseListAdapter(BuyCourseFragment fragment) {
        this.fragment = fragment;
        if (fragment.courseList != null && fragment.courseList.size() > 0) {
            checkedStates = new ArrayList<>();
            int len = fragment.courseList.size();
            for (int i = 0; i < len; i++) {
                checkedStates.add(false);
            }
        }
    }

    @Override
    public int getCount() {
        return fragment.courseList != null && fragment.courseList.size() > 0 ? fragment.courseList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null, so callers look up courses in courseList by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder holder;
        // Rows are built once and reused through the holder stored as the view's tag.
        if (convertView == null) {
            holder = new CourseViewHolder(fragment);
            convertView = LayoutInflater.from(fragment.context).inflate(R.layout.buy_course_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.buy_course_item_select);
            holder.checkBox.setTag(position);
            holder.nameView = (TextView) convertView.findViewById(R.id.buy_course_item_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.buy_course_item_price);
            convertView.setTag(holder);
        } else
            holder = (CourseViewHolder) convertView.getTag();
        // A reused row always takes its checkbox state from checkedStates, so it never shows the
        // state of the row it was used for before.
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.nameView.setText(fragment.courseList.get(position).getName());
        holder.priceView.setText(String.valueOf(fragment.courseList.get(position).getPrice()) + " U币");
        return convertView;
    }

    /**
     * This also enables the OK button. Callers that need it disabled set it after calling this.
     */
    public void setItemChecked(int position, boolean value) {
        checkedStates.set(position, value);
        fragment.okButton.setEnabled(true);
    }

    public boolean isItemChecked(int position) {
        return checkedStates.get(position);
    }

    /**
     * Returns true when the list is null or empty, as well as when every entry is true.
     */
    public boolean isAllChecked() {
        if (checkedStates != null && checkedStates.size() > 0) {
            for (Boolean c : checkedStates)
                if (!c)
                    return false;
            return true;
        }
        return true;
    }

    /**
     * Yields the states in row order, so the nth value belongs to courseList entry n.
     */
    public Iterator<Boolean> checkedStatesIterator() {
        return checkedStates.iterator();
    }
}

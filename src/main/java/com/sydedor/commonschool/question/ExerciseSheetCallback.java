package com.sydedor.commonschool.question;

/**
 * Callbacks for refreshing the sheet and for a change to the given page.
 */
public interface ExerciseSheetCallback {
    void onRefresh();

    void onPageSelected(int position);
}

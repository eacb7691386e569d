package com.sydedor.commonschool.question;

/**
 * Callbacks of the answer card: a question was picked, or the submit button was pressed.
 */
public interface ExerciseSheetCallback {
    void onQuestionSelected(int i);

    void onSubmit();
}

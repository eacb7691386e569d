package com.sydedor.commonschool.question;

import android.text.Editable;
import android.text.TextWatcher;

import com.sydedor.commonschool.util.ObjectUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * 输入监听
 */
class ExerciseAnswerWatcher implements TextWatcher {
    final ExercisePagerAdapter adapter;
    final MaterialEditText text;
    final int position;

    ExerciseAnswerWatcher(ExercisePagerAdapter adapter, MaterialEditText text, int position) {
        this.adapter = adapter;
        this.text = text;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Requires an item at position. The watcher is only bound once that item is present. Each
        // edit stores the trimmed answer, marks the item done (not done when empty) and rewrites the
        // whole cache with a time of 0.
        String answer = text.getText().toString().trim();
        adapter.items.get(position).setUser_option_id(
                answer);
        adapter.items.get(position).setHas_do(!answer.isEmpty());
        // selector_do is set to "1" only when empty, so an earlier value is kept.
        if (ObjectUtil.isEmpty(adapter.items.get(position)
                .getSelector_do())) {
            adapter.items.get(position).setSelector_do("1");
            adapter.activity.canRadio.setChecked(true);
        }
        adapter.activity.isAnswerChanged = true;
        ExerciseCache.saveQuestions(adapter.items, adapter.activity.taskId, 0L);
        // The card entry marked is the one at this watcher's position; an emptied answer unmarks it.
        adapter.activity.answerCards.get(position).setCorrect(
                answer.isEmpty() ? "-1" : "1");
    }
}

/*
 * Wraps an AnswerCardView in a full-width focusable PopupWindow shown at the bottom of the screen.
 * The submit button appears only while the exercise is not finished. show() rebuilds the grid
 * before every display, so the cell colours follow the cards' current state.
 */
package com.sydedor.commonschool.question;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sydedor.commonschool.model.AnswerCard;

import java.util.List;

/**
 * 弹出式答题卡（作答中带提交按钮）
 */
class AnswerCardDialog {
    private final AnswerCardView cardView;
    private final PopupWindow popupWindow;

    AnswerCardDialog(Activity activity, List<AnswerCard> cards, boolean finished) {
        cardView = new AnswerCardView(activity, cards, finished, !finished);
        // Being focusable, with a background set and outside touches allowed, lets a touch outside
        // the popup or the back key dismiss it.
        popupWindow = new PopupWindow(cardView.getView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    void setOnCardSelectedListener(ExerciseSheetCallback callback) {
        cardView.setCallback(callback);
    }

    PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** 关闭答题卡用（即弹出窗口本身） */
    PopupWindow getDialog() {
        return popupWindow;
    }

    void show(View anchor) {
        cardView.refresh();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}

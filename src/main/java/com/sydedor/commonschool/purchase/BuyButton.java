/*
 * A button that starts a course purchase with two chained requests through its host BaseActivity.
 * getBuyList sends the channel and the grade and subject filters, and its reply goes to
 * BuyInfoCallback, which calls loadBalance when course info comes back. The balance reply goes to
 * BalanceCallback. setOptions must run before getBuyList, since it stores the callback and builds
 * the filter strings that getBuyList sends.
 */
package com.sydedor.commonschool.purchase;

import android.content.Context;
import android.util.AttributeSet;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.model.BuyCourseModel;
import com.sydedor.commonschool.widget.AnimButton;

import java.util.List;

public class BuyButton extends AnimButton {

    private int channelId;
    String gradeList, subjectList;
    BuyCallback callback;

    private BaseActivity activity;

    public BuyButton(Context context) {
        super(context);
        init(context);
    }

    public BuyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BuyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // Builds the id lists as "[1,2,...]"; an empty or missing list becomes "[0]"
    public void setOptions(BuyCallback callback, int channelId, List<Integer> grades, List<Integer> subjects) {
        this.callback = callback;
        this.channelId = channelId;
        if(grades == null || grades.size() == 0) {
            gradeList = "[0]";
        } else {
            // For grades 3 and 5 the loop builds "[3,5,", the substring drops the trailing comma
            // and the bracket closes it, giving "[3,5]".
            gradeList = "[";
            for(Integer i : grades)
                gradeList += i + ",";
            gradeList = gradeList.substring(0, gradeList.length() -1 );
            gradeList += "]";
        }
        if(subjects == null || subjects.size() == 0) {
            subjectList = "[0]";
        } else {
            subjectList = "[";
            for(Integer i : subjects)
                subjectList += i + ",";
            subjectList = subjectList.substring(0, subjectList.length() -1);
            subjectList += "]";
        }
    }

    private void init(Context context) {
        // The cast throws ClassCastException if the button is created in a context that is not a
        // BaseActivity.
        activity = (BaseActivity) context;
        setOnClickListener(new BuyButtonClickListener(this));
    }

    final void getBuyList() {
        RequestParams params = new RequestParams();
        params.put("channel_id", channelId);
        params.put("screen_list_grade", gradeList);
        params.put("screen_list_subject", subjectList);
        activity.requestGet(activity, ApiUrls.linkLessonKey, "order/courselist", params,
                new BuyInfoCallback(this));
    }

    void loadBalance(BuyCourseModel.BuyCourseInfo info) {
        RequestParams params = new RequestParams();
        // The balance request sends no parameters; the course info is passed to the callback
        // instead.
        activity.sendRequest(activity, ApiUrls.universalEntrance,"/account/getBalance", params,
                new BalanceCallback(this, info));
    }
}

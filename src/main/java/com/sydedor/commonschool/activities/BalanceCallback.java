/*
 * Handles the user-balance response for CommonSchoolActivity. On success the JSON is parsed into
 * ModelGenericItem<PersonalBalance>, and the score and coin values are written into the activity's
 * userScore and userCoin views with only the number tinted. Failures and errors are only logged
 * and leave the views as they were.
 */
package com.sydedor.commonschool.activities;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PersonalBalance;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class BalanceCallback extends JsonResponseHandler {
    final CommonSchoolActivity mainActivity;

    BalanceCallback(CommonSchoolActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        LogUtil.log(CommonSchoolActivity.TAG, "getUserBalance->onFailure->" + response);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String response) {
        LogUtil.log(CommonSchoolActivity.TAG, "getUserBalance->onError->" + response);
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String response, String message) {
        LogUtil.log(CommonSchoolActivity.TAG, "getUserBalance->onSuccess->" + response);
        BalanceTypeToken typeToken = new BalanceTypeToken(this);
        ModelGenericItem item = this.fromJson(response, typeToken.getType());
        PersonalBalance balance = (PersonalBalance)item.getData();
        if(balance != null) {
            // Both labels are two characters plus a space, so the number always starts at index 3.
            // For example, score 120 gives "学分 120", length 6, and the span covers indexes 3 to 6.
            String scoreText = "学分 " + String.valueOf(balance.getScore());
            String coinText = "U币 " + String.valueOf(balance.getAmt());
            SpannableStringBuilder scoreBuilder = new SpannableStringBuilder(scoreText);
            SpannableStringBuilder coinBuilder = new SpannableStringBuilder(coinText);
            ForegroundColorSpan scoreSpan = new ForegroundColorSpan(this.mainActivity.getResources().getColor(R.color.user_score_text));
            ForegroundColorSpan coinSpan = new ForegroundColorSpan(this.mainActivity.getResources().getColor(R.color.user_score_text));
            scoreBuilder.setSpan(scoreSpan, 3, scoreText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The two spans differ only in their inclusivity flags, which matter only if text is
            // later inserted at a span edge; nothing in this code edits the builders after
            // setText.
            coinBuilder.setSpan(coinSpan, 3, coinText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mainActivity.userScore.setText(scoreBuilder);
            this.mainActivity.userCoin.setText(coinBuilder);
        }

    }
}

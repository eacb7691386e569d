/*
 * Handles the balance reply that follows the course-list request in a BuyButton purchase. Each of
 * the three outcomes re-enables the button. A failure or an error reports onFailed to the button's
 * callback. On success the reply is parsed, and the course info and balance amount go to
 * onBalanceLoaded, or onFailed is reported when no balance came back.
 */
package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.model.BuyCourseModel;
import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PersonalBalance;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

class BalanceCallback extends JsonResponseHandler {

    final BuyButton button;
    final BuyCourseModel.BuyCourseInfo info;

    BalanceCallback(BuyButton button, BuyCourseModel.BuyCourseInfo info) {
        this.button = button;
        this.info = info;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String content, Throwable error) {
        LogUtil.log("BuyButton", "getUserBalance->onFailure->" + content);
        // onDataFailure, onError and onDataSuccess each re-enable the button, so it is usable
        // again whatever the reply was.
        button.setEnabled(true);
        if (button.callback != null) button.callback.onFailed();
    }

    @Override
    public void onError(int statusCode, Header[] headers, String content) {
        LogUtil.log("BuyButton", "getUserBalance->onError->" + content);
        button.setEnabled(true);
        if (button.callback != null) button.callback.onFailed();
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String content, String message) {
        LogUtil.log("BuyButton", "getUserBalance->onSuccess->" + content);
        button.setEnabled(true);
        // When no callback is set, the reply is not parsed and only the button is re-enabled.
        if (button.callback != null) {
            // The TypeToken subclass keeps the generic type ModelGenericItem<PersonalBalance> at
            // runtime, which a plain class literal would lose.
            Type type = new BalanceTypeToken(this).getType();
            ModelGenericItem<PersonalBalance> result = fromJson(content, type);
            PersonalBalance balance = result.getData();
            if (balance != null) {
                button.callback.onBalanceLoaded(info, balance.getAmt());
            } else {
                button.callback.onFailed();
            }
        }
    }
}

/*
 * Handles the course-list reply that BuyButton.getBuyList requests. A failure or an error
 * re-enables the button and reports onFailed. A successful reply is parsed. If it holds course
 * info, the button goes on to load the balance; if not, onFailed is reported and the button is
 * re-enabled.
 */
package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.model.BuyCourseModel;
import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

class BuyInfoCallback extends JsonResponseHandler {

    final BuyButton buyButton;

    BuyInfoCallback(BuyButton button) {
        buyButton = button;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String content,
                              Throwable error) {
        LogUtil.log("BuyButton", "getBuyInfo onFailure = " + content);
        buyButton.setEnabled(true);
        // The callback is optional; without one a failure only logs and re-enables the button.
        if(buyButton.callback != null) buyButton.callback.onFailed();
    }

    @Override
    public void onError(int statusCode, Header[] headers, String content) {
        LogUtil.log("BuyButton", "getBuyInfo onError = " + content);
        buyButton.setEnabled(true);
        if(buyButton.callback != null) buyButton.callback.onFailed();
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String content, String message) {
        LogUtil.log("BuyButton", "getBuyInfo onSuccess = " + content);
        Type type = new BuyInfoTypeToken(this).getType();
        ModelGenericItem<BuyCourseModel.BuyCourseInfo> info =
                fromJson(content, type);
        BuyCourseModel.BuyCourseInfo result = info.getData();
        if (result != null) {
            // setEnabled(true) is not called on this path; BalanceCallback calls it when the
            // balance reply arrives, whatever the result.
            buyButton.loadBalance(result);
        } else {
            if(buyButton.callback != null) buyButton.callback.onFailed();
            buyButton.setEnabled(true);
        }
    }
}

/*
 * Receives the charge option list from /account/coinInfo, parses it with ChargeOptionTypeToken
 * into ModelGenericList<ChargeOption>, stores it on the ChargeFragment and builds its option
 * views. Failures and errors are only logged, so the option views stay unset.
 */
package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.model.ChargeOption;
import com.sydedor.commonschool.model.ModelGenericList;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class ChargeResponseHandler extends JsonResponseHandler {
    final ChargeFragment fragment;

    ChargeResponseHandler(ChargeFragment chargeFragment) {
        this.fragment = chargeFragment;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers,
                              String content, String charsetName) {
        LogUtil.i("ChargeFragment", "getChargeOptions onSuccess = " + content);
        ModelGenericList<ChargeOption> res = fromJson(content,
                new ChargeOptionTypeToken(ChargeResponseHandler.this).getType());
        // A null parse result or null data returns early, so setupOptionViews never runs with a
        // null list.
        if (null == res) {
            return;
        }
        fragment.chargeOptions = res.getData();
        if (null == fragment.chargeOptions)
            return;
        // chargeOptions is assigned before this call, because setupOptionViews reads it.
        fragment.setupOptionViews();
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers,
                              String content, Throwable error) {
        LogUtil.i("ChargeFragment", "getChargeOptions onFailure = " + content);
    }

    @Override
    public void onError(int statusCode, Header[] headers,
                         String content) {
        LogUtil.i("ChargeFragment", "getChargeOptions onError = " + content);
    }

}

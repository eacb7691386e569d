package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PayResult;

/**
 * Fixes the generic argument ModelGenericItem<PayResult>. Its getType() result is passed to fromJson in
 * PayResponseHandler.
 */
@SuppressWarnings("all")
class PayResultTypeToken extends com.google.gson.reflect.TypeToken<ModelGenericItem<PayResult>> {
    final PayResponseHandler handler;

    PayResultTypeToken(PayResponseHandler handler){
        this.handler = handler;
    }
}

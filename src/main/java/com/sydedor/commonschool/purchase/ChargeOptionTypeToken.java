package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.model.ChargeOption;
import com.sydedor.commonschool.model.ModelGenericList;

/**
 * Fixes the generic argument ModelGenericList<ChargeOption>. Its getType() result is passed to fromJson
 * in ChargeResponseHandler.
 */
@SuppressWarnings("all")
class ChargeOptionTypeToken extends com.google.gson.reflect.TypeToken<ModelGenericList<ChargeOption>> {
    final ChargeResponseHandler handler;

    ChargeOptionTypeToken(ChargeResponseHandler handler){
        this.handler = handler;
    }
}

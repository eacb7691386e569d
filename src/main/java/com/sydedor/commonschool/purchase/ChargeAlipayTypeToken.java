package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PayResult;

/**
 * Carries the type argument ModelGenericItem<PayResult>. ChargeAlipayCallback passes its getType() to
 * fromJson.
 */
class ChargeAlipayTypeToken extends com.google.gson.reflect.TypeToken<ModelGenericItem<PayResult>> {
	final ChargeAlipayCallback chargeCallback;

	ChargeAlipayTypeToken(ChargeAlipayCallback chargeCallback) {
		this.chargeCallback = chargeCallback;
	}

}

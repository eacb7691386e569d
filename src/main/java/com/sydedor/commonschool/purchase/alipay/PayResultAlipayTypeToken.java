package com.sydedor.commonschool.purchase.alipay;

import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PayResultAlipay;

/**
 * Carries the type argument ModelGenericItem<PayResultAlipay>. CheckPayResultCallback passes its
 * getType() to fromJson.
 */
class PayResultAlipayTypeToken extends com.google.gson.reflect.TypeToken<ModelGenericItem<PayResultAlipay>> {
	final CheckPayResultCallback callback;

	PayResultAlipayTypeToken(CheckPayResultCallback callback) {
		this.callback = callback;
	}

}

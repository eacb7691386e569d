/*
 * Handles the server's reply to an Alipay charge request made from ChargeFragment. It parses the
 * JSON into a PayResult and stores it on the fragment. It then either passes channel, price,
 * invoke and transaction number to the fragment's listener, or shows the fragment's payment-failed
 * state.
 */
package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PayResult;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class ChargeAlipayCallback extends JsonResponseHandler {
	final ChargeFragment fragment;

	ChargeAlipayCallback(ChargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataSuccess(int statusCode, Header[] headers, String content, String message) {
		LogUtil.log("ChargeFragment", "payAlipay onSuccess: " + content);

		// The token's getType() supplies ModelGenericItem<PayResult>, so fromJson can build typed
		// data rather than losing the generic argument.
		ModelGenericItem<PayResult> payResultData = (ModelGenericItem<PayResult>) fromJson(content,
				new ChargeAlipayTypeToken(this).getType());
		PayResult payResultItem = payResultData.getData();
		fragment.payResult = payResultItem;

		// A reply without data counts as a failed payment.
		int result = payResultItem == null ? 0 : payResultItem.getResult();
		// Only result 30307 reaches the listener; any other value, including the 0 used when data
		// is missing, shows the failure.
		if (30307 == result) {
			// With no listener set, a 30307 reply produces nothing visible.
			if (null != fragment.listener) {
				// 把支付渠道、金额、invoke 和订单号交给监听者
				fragment.listener.onChannelSelected(PayChannel.ALIPAY,
						fragment.chargeOptions.get(fragment.amountGrid.getCheckedItemPosition()).getPrice(),
						payResultItem.getInvoke(), payResultItem.getTransNo());
			}
		} else {
			fragment.showPayFailed();
		}

	}

	/**
	 * Transport failures and error replies end the same way as a rejected charge.
	 */
	@Override
	public void onDataFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
		LogUtil.log("ChargeFragment", "payAlipay onFailure: " + content);
		fragment.showPayFailed();
	}

	@Override
	public void onError(int statusCode, Header[] headers, String content) {
		LogUtil.log("ChargeFragment", "payAlipay onError: " + content);
		fragment.showPayFailed();
	}

}

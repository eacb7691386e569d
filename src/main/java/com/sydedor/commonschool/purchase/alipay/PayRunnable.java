/*
 * Runs on the worker thread started by startPay. It calls the Alipay SDK with the fragment's
 * payInfo and posts the result string to the fragment's handler as SDK_PAY_FLAG.
 */
package com.sydedor.commonschool.purchase.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final AlipayFragment fragment;

	PayRunnable(AlipayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(fragment.getActivity());
		// 调用支付接口，获取支付结果
		String result = alipay.pay(fragment.payInfo, true);

		Message msg = new Message();
		msg.what = AlipayFragment.SDK_PAY_FLAG;
		msg.obj = result;
		fragment.handler.sendMessage(msg);
	}
}

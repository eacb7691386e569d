/*
 * Starts the Alipay payment thread when the fragment's pay button is clicked.
 */
package com.sydedor.commonschool.purchase.alipay;

import android.view.View;

class PayClickListener implements View.OnClickListener {
	final AlipayFragment fragment;

	PayClickListener(AlipayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startPay();
	}
}

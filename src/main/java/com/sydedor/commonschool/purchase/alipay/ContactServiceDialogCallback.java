package com.sydedor.commonschool.purchase.alipay;

import android.app.Activity;

import com.afollestad.materialdialogs.m;

/**
 * Set on the contact-service dialog. b() closes the host activity with RESULT_CANCELED.
 */
class ContactServiceDialogCallback extends m {
	final CheckPayResultCallback callback;

	ContactServiceDialogCallback(CheckPayResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void b(com.afollestad.materialdialogs.f dialog) {
		callback.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
		callback.fragment.getActivity().finish();
	}

}

package com.sydedor.commonschool.purchase.alipay;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Set on the contact-service dialog. onPositive closes the host activity with RESULT_CANCELED.
 */
class ContactServiceDialogCallback extends MaterialDialog.ButtonCallback {
	final CheckPayResultCallback callback;

	ContactServiceDialogCallback(CheckPayResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		callback.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
		callback.fragment.getActivity().finish();
	}

}

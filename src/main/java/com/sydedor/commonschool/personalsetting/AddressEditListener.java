/*
 * Handles a tap on the address part of the edit row. It shows a dialog with a text field and, on
 * OK, feeds the text to the fragment's own onActivityResult as if an address editor had returned
 * it, so the address goes through the same result handling. Cancel does nothing.
 */
package com.sydedor.commonschool.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.bnup.R;

/**
 * The bottom half of the edit row (address): asks for the address and hands it back as the
 * address editor's result (request code 2) would.
 */
class AddressEditListener implements com.sydedor.commonschool.callback.ItemClickCallback {
	final PersonSettingFragment fragment;

	AddressEditListener(PersonSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View v, int position) {
		final EditText addressText = new EditText(fragment.context);
		addressText.setId(R.id.perseting_address_edit);
		new MaterialDialog.Builder(fragment.context).title(R.string.set_address).customView(addressText, true)
				.positiveText(R.string.ensure).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						Intent data = new Intent();
						data.putExtra("address", addressText.getText().toString());
						// Request code 2, RESULT_OK and the "address" extra must match what the
						// fragment's onActivityResult checks for an address.
						fragment.onActivityResult(2, Activity.RESULT_OK, data);
					}
				}).show();
	}
}

package com.sydedor.commonschool.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;
import com.afollestad.materialdialogs.m;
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
		final EditText addressText = new EditText(fragment.context4);
		addressText.setId(R.id.perseting_address_edit);
		new l(fragment.context4).a(R.string.set_address).a(addressText, true)
				.e(R.string.ensure).f(R.string.cancel).a(new m() {
					@Override
					public void b(f dialog) {
						Intent data = new Intent();
						data.putExtra("address", addressText.getText().toString());
						fragment.onActivityResult(2, Activity.RESULT_OK, data);
					}
				}).f();
	}
}

/*
 * Opens the photo screen for the settings fragment's avatar through an intent action, passing the
 * current avatar path under "avaterUrl" as an extra.
 */
package com.sydedor.commonschool.personalsetting;

import android.content.Intent;
import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	final PersonSettingFragment fragment;

	AvatarClickListener(PersonSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("avaterUrl", fragment.avatarPath);
		intent.setAction("com.sydedor.commonschool.action.userphoto");
		// The reply arrives in the fragment's onActivityResult with request code 1.
		fragment.startActivityForResult(intent, 1);
	}
}

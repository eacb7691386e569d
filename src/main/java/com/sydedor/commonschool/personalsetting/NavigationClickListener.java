/*
 * Reads the change flag through isNameChanged on the fragment before finishing its activity.
 */
package com.sydedor.commonschool.personalsetting;

import android.app.Activity;
import android.view.View;

/** The toolbar's back arrow: like the back key, it reports a changed profile with result 3 and closes. */
class NavigationClickListener implements View.OnClickListener {
	final PersonSettingFragment fragment;

	NavigationClickListener(PersonSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		// Without a change no result is set, so the caller sees RESULT_CANCELED, the Android
		// default.
		if (fragment.isNameChanged())
			activity.setResult(3);
		activity.finish();
	}
}

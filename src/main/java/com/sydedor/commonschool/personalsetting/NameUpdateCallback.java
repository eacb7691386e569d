/*
 * Applies a successful profile update. A name or gender that is non-empty is copied into
 * ContentValues and onto the fragment, then written to every Account row with the account's name.
 * The toast and the screen refresh happen only while the fragment is attached.
 */
package com.sydedor.commonschool.personalsetting;

import android.content.ContentValues;
import android.widget.Toast;

import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import org.litepal.crud.DataSupport;

/**
 * Handles the reply to updateUserInfo: on success the stored account and the screen take the new
 * name and gender (an empty value was not sent and changes nothing).
 */
class NameUpdateCallback extends JsonResponseHandler {
	final PersonSettingFragment fragment;
	final String address;
	final String gender;
	final String name;
	final Account account;

	NameUpdateCallback(PersonSettingFragment fragment, String address, String gender, String name, Account account) {
		this.fragment = fragment;
		this.address = address;
		this.gender = gender;
		this.name = name;
		this.account = account;
	}

	@Override
	public void onDataSuccess(int i, Header[] headers, String responseString, String msg) {
		LogUtil.log(PersonSettingFragment.TAG, "updateUserInfo->onSuccess->" + responseString);
		ContentValues cv = new ContentValues();
		// The same emptiness check decides both the fragment field and the stored column, so the
		// screen and the store stay in step.
		if (fragment.isNotEmpty(name)) {
			cv.put("name", name);
			fragment.userName = name;
		}
		if (fragment.isNotEmpty(gender)) {
			cv.put("gender", gender);
			fragment.gender = gender;
		}
		// No update runs when both values are empty, for example when name and gender are both "".
		if (cv.size() > 0) {
			DataSupport.updateAll(Account.class, cv, "account_name = ?", account.getAccount_name());
		}
		// The database write above happens even if the fragment was detached; only the toast and
		// the refresh need a live activity.
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show();
			fragment.refreshViews();
		}
	}

	@Override
	public void onError(int i, Header[] headers, String responseString) {
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.context, responseString, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDataFailure(int i, Header[] headers, String responseString, Throwable throwable) {
		LogUtil.log(PersonSettingFragment.TAG, "updateUserInfo->onFailure->" + responseString);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.context, fragment.getString(com.sydedor.commonschool.bnup.R.string.net_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Applies the bindMobile reply to the local account store. It reads the data object, collects only
 * the photo and token keys that are present, and updates every Account row whose account_name
 * matches. Errors show the server text as a toast only while the fragment is attached; failures
 * and JSON problems are only logged.
 */
package com.sydedor.commonschool.personalsetting;

import android.content.ContentValues;
import android.widget.Toast;

import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Handles the sign-in that bindMobile sends again after an avatar upload: the stored account takes
 * the photo address and token that the reply carries.
 */
class BindMobileCallback extends JsonResponseHandler {
	final PersonSettingFragment fragment;
	final String accountName;

	BindMobileCallback(PersonSettingFragment fragment, String accountName) {
		this.fragment = fragment;
		this.accountName = accountName;
	}

	@Override
	public void onDataSuccess(int i, Header[] headers, String responseString, String msg) {
		LogUtil.log(PersonSettingFragment.TAG, "bindMobile->onSuccess->" + responseString);
		try {
			// This throws JSONException when the body or its data object is missing, which skips
			// the update entirely.
			JSONObject data = new JSONObject(responseString).getJSONObject("data");
			ContentValues cv = new ContentValues();
			if (data.has("photo"))
				cv.put("photo", data.getString("photo"));
			if (data.has("token"))
				cv.put("token", data.getString("token"));
			// Nothing is written when neither key came back, since an empty ContentValues would
			// update nothing.
			if (cv.size() > 0)
				DataSupport.updateAll(Account.class, cv, "account_name = ?", accountName);
		} catch (JSONException e) {
			e.printStackTrace();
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
		LogUtil.log(PersonSettingFragment.TAG, "bindMobile->onFailure->" + responseString);
	}
}

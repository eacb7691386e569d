/*
 * Response handler that turns the server's JSON envelope into three callbacks: onDataSuccess,
 * onError and onDataFailure. onSuccess decodes the body, parses it and routes on either a code
 * field or an errno field, and opens ForceUpdateDialogActivity for two of the codes. onFailure
 * passes the decoded body and the error straight through. Subclasses can parse the body with the
 * fromJson helpers, which share one lazily built Gson.
 */
package com.sydedor.commonschool.net;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.sydedor.commonschool.EducationApplication;
import com.sydedor.commonschool.activities.ForceUpdateDialogActivity;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends AsyncHttpResponseHandler {

	private Gson gson;

	public JsonResponseHandler() {
		// The default charset is UTF-8. Whatever charset is set here is the one decodeResponse
		// uses.
		this("UTF-8");
	}

	public JsonResponseHandler(String encoding) {
		setCharset(encoding);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		LogUtil.i("TextHttpResponseHandler", "onSuccess got data");
		String responseString = decodeResponse(responseBody, getCharset());
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(responseString);
			LogUtil.d("TextHttpResponseHandler",
					responseJson.toString(4));
			// The test looks for the text code anywhere in the serialized object, not for the key,
			// so a value containing that word also selects this branch. If the key is then
			// missing, getString throws and the catch reports a server data error.
			if (responseJson.toString().contains("code")) {
				String code = responseJson.getString("code");
				// getString returns a numeric code as text too, so both 1000 and "1000" match.
				// Example: {"code":1000,"msg":"ok"} calls onDataSuccess with msg ok, while
				// {"code":500,"msg":"x"} calls onError with x.
				if ("1000".equals(code)) {
					onDataSuccess(statusCode, headers, responseString,responseJson.getString("msg"));
				} else if ("2001".equals(code)) {
					// For codes 2001 and 995 no callback runs, so the subclass hears nothing about
					// that request.
					Intent intent = new Intent(EducationApplication.getContext(),ForceUpdateDialogActivity.class);
					// The application context is not an activity, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					EducationApplication.getContext().startActivity(intent);
				}
				else if ("995".equals(code)) {
					Intent intent = new Intent(EducationApplication.getContext(),ForceUpdateDialogActivity.class);
					intent.putExtra("ACTION", "login");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					EducationApplication.getContext().startActivity(intent);
				}
				else {
					onError(statusCode, headers,responseJson.getString("msg"));
				}
			} else if(responseJson.toString().contains("errno")){
				String code = responseJson.getString("errno");
				// In this format both 1 and 0 count as success, and the error text is passed on as
				// the message.
				if ("1".equals(code) || "0".equals(code)) {
					onDataSuccess(statusCode, headers, responseString,responseJson.getString("error"));
				} else {
					onError(statusCode, headers,responseJson.getString("error"));
				}
			}

		} catch (JSONException e) {
			onError(statusCode, headers, "服务器数据错误！");
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
                  byte[] responseBody, Throwable error) {
		LogUtil.i("TextHttpResponseHandler", "onFailure got data");
		String responseString = decodeResponse(responseBody, getCharset());
		onDataFailure(statusCode, headers, responseString, error);
	}

	/**
	 * Attempts to encode response bytes as string of requested charset
	 * 
	 * @param charset
	 *            Charset to which the response bytes should be translated
	 * @param stringBytes
	 *            The bytes for building a string from
	 * @return Encoded String, or null on failure
	 */
	private static String decodeResponse(byte[] stringBytes, String charset) {
		String response;
		try {
			// A null body stays null instead of throwing.
			response = stringBytes == null ? null : new String(stringBytes,
					charset);
			// A leading byte order mark is dropped, so parsing starts at the first JSON character.
			if (response != null && response.startsWith("\uFEFF")) {
				return response.substring(1);
			}
			return response;
		} catch (UnsupportedEncodingException e) {
			LogUtil.i("TextHttpResponseHandler",
					"Encoding response into string failed");
			e.printStackTrace();
			return null;
		}
	}

	public abstract void onDataSuccess(int i, Header[] headers,
			String responseString,String msg);

	public abstract void onError(int i, Header[] headers,
			String responseString);

	public abstract void onDataFailure(int i, Header[] headers,
                                       String responseString, Throwable throwable);

	protected <T> T fromJson(String responseString, Class<T> clazz) {
		// One Gson per handler, created on first use by either overload.
		if(gson == null){
			gson = new Gson();
		}
		return gson.fromJson(responseString, clazz);
	}

	protected<T> T fromJson(String response, Type type){
		if(gson == null){
			gson = new Gson();
		}
		return gson.fromJson(response, type);
	}
}

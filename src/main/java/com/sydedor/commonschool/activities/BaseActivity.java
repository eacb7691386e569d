/*
 * Base for the app's activities that gives each one its own RequestSender and routes every API
 * call through it. sendRequest (POST), requestGet (GET) and sendRequestDirect all add the same
 * common fields: platform, API version, app version, uid, a per-URL token and an SSO token. They
 * also map the symbolic server names linklesson and udobaseurl to base URLs kept in preferences.
 * The client is created in onCreate, so subclasses must call super.onCreate before sending, and
 * its pending requests are cancelled in onDestroy. It also recolours the status bar after each
 * setContentView and hides the keyboard on touches outside the focused view.
 */
package com.sydedor.commonschool.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.PersistentCookieStore;
import com.sydedor.commonschool.EducationApplication;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.net.RequestSender;
import com.sydedor.commonschool.sensitive.SensitiveOperation;
import com.sydedor.commonschool.util.KeyboardUtil;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.PreferenceUtil;
import com.sydedor.commonschool.util.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity  {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Shared by every activity instance. An empty value means the package version has not been
     * read yet, and it stays empty, to be tried again, if the lookup fails.
     */
    private static String cachedVersionName = "";
    private static String apiVersion = "1.0.0";

    public RequestSender apiClient;
    private PersistentCookieStore cookieStore;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new RequestSender();
        // Sets the cookie store through a static call, passing the single store held by the
        // application object.
        RequestSender.setCookieStore(getCookieStore());
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        applyStatusBarColor();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a gesture is checked, so a tap outside the focused field hides the
        // keyboard once rather than on every move event; the event is still dispatched normally
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.shouldHideKeyboard(v, event)) {
                KeyboardUtil.hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void applyStatusBarColor() {
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        // 0x311B92 is used when the theme defines no colorPrimary, and the typed array must be
        // recycled once read.
        int color = a.getColor(0, 0x311B92);
        a.recycle();

        StatusBarUtil.setColor(this, color, 0);
    }

    public final PersistentCookieStore getCookieStore() {
        if (cookieStore == null) {
            cookieStore = ((EducationApplication) getApplication()).getCookieStore();
        }
        return cookieStore;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            apiClient.cancelAll();
        }
    }

    /**
     * 发送异步请求
     */
    public final void sendRequest(Context context, String server, String url, RequestParams params,
                                    ResponseHandlerInterface responseHandler) {
        // A null params is replaced because addCommonParams writes into it.
        if (params == null)
            params = new RequestParams();
        apiClient.post(context, addCommonParams(context, server, url, params), params, responseHandler);
    }

    /**
     * 发送异步 GET 请求
     */
    public final void requestGet(Context context, String server, String url, RequestParams params,
                                 ResponseHandlerInterface responseHandler) {
        if (params == null)
            params = new RequestParams();
        apiClient.get(context, addCommonParams(context, server, url, params), params, responseHandler);
    }

    /**
     * Writes the common fields into params in place and returns the full URL; the caller passes
     * that same params object on to the client. For example, server "linklesson" with url
     * "user/info" gives the stored LINK_LESSON_BASEURL_SP value followed by "user/info".
     */
    private String addCommonParams(Context context, String server, String url, RequestParams params) {
        params.put("platform", "android");
        params.put("api_version", apiVersion);
        String appver = getAppVersion();
        params.put("appver", appver);
        // Defaults to "0" when no uid is stored, so a signed-out user still gets a token computed
        // from "0".
        String uid = PreferenceUtil.getString(context, "uid", "0");
        // token值校验
        if (uid != null) {
            // 注册或者忘记密码，uid置成0
            if (url.equals("user/register") || url.equals("user/forgetpassword")) {
                // uid is reset locally as well, because the token and SSO token below are derived
                // from it and must match the uid that is sent.
                uid = "0";
                params.put("uid", "0");
            } else {
                params.put("uid", uid);
            }

            byte[] uidCharArray = uid.getBytes();
            String appAction = url.toLowerCase();
            // The token depends on both the uid bytes and the lower-cased action path, so each
            // endpoint gets a different token for the same user.
            byte[] token = SensitiveOperation.getTokenReadComment(uidCharArray, appAction.getBytes());
            String userToken = new String(token);
            // new String copies the bytes, so wiping the array here does not change the value put
            // into params.
            SensitiveOperation.wipe(token);

            params.put("token", userToken);

            // 获取sso-token

            byte[] sso = SensitiveOperation.getSsoToken(uid);
            String ssotoken = new String(sso);

            // 清空中间数据
            SensitiveOperation.wipe(sso);

            params.put("ssotoken", ssotoken);
        }
        String baseUrl = server;
        if (server != null) {
            if (server.equals("linklesson")) {
                baseUrl = PreferenceUtil.getString(context, "LINK_LESSON_BASEURL_SP", "");
            }
        }
        // Runs after the linklesson step, so either symbolic name is swapped for its stored base
        // URL; any other server value is used as the literal base URL.
        if (baseUrl != null && baseUrl.equals("udobaseurl")) {
            baseUrl = PreferenceUtil.getString(context, "UDO_BASEURL_SP", "");
        }

        // 参数中含有token等敏感信息，只记录URL
        LogUtil.log(TAG, "URL:" + baseUrl + url);
        return baseUrl + url;
    }

    /**
     * 发送异步请求
     */
    public final void sendRequestDirect(Context context, String server, String url, RequestParams params,
                                          ResponseHandlerInterface responseHandler) {
        if (params == null)
            params = new RequestParams();

        // Repeats the common-field logic inline and posts directly. Unlike addCommonParams, it
        // zeroes uid only for user/register and not for user/forgetpassword.
        params.put("platform", "android");
        params.put("api_version", apiVersion);
        String appver = getAppVersion();
        params.put("appver", appver);
        String uid = PreferenceUtil.getString(context, "uid", "0");
        // token值校验
        if (uid != null) {
            // 注册uid置成0
            if (url.equals("user/register")) {
                uid = "0";
                // Put as the integer 0, while the token below is still computed from the string
                // "0".
                params.put("uid", 0);
            } else {
                params.put("uid", uid);
            }

            byte[] uidCharArray = uid.getBytes();
            String appAction = url.toLowerCase();
            byte[] token = SensitiveOperation.getTokenReadComment(uidCharArray, appAction.getBytes());
            String userToken = new String(token);
            SensitiveOperation.wipe(token);

            params.put("token", userToken);

            // 获取sso-token

            byte[] sso = SensitiveOperation.getSsoToken(uid);
            String ssotoken = new String(sso);

            // 清空中间数据
            SensitiveOperation.wipe(sso);

            params.put("ssotoken", ssotoken);
        }
        String baseUrl = server;
        if (server != null) {
            if (server.equals("linklesson")) {
                baseUrl = PreferenceUtil.getString(context, "LINK_LESSON_BASEURL_SP", "");
            }
        }
        if (baseUrl != null && baseUrl.equals("udobaseurl")) {
            baseUrl = PreferenceUtil.getString(context, "UDO_BASEURL_SP", "");
        }

        // 参数中含有token等敏感信息，只记录URL
        LogUtil.log(TAG, "URL:" + baseUrl + url);
        apiClient.post(context, baseUrl + url, params, responseHandler);
    }

    private String getAppVersion() {
        if (TextUtils.isEmpty(cachedVersionName)) {
            try {
                cachedVersionName = getApplicationContext().getPackageManager()
                        .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return cachedVersionName;
    }
}

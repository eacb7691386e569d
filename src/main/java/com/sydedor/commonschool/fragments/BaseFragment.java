/*
 * Base class for fragments that call the server. onAttach gives each fragment its own
 * RequestSender bound to the host activity's cookie store, and onDetach cancels what that sender
 * has started. requestPost and requestGet add the common parameters (platform, api_version,
 * appver, uid, token, ssotoken), swap a marker base for one stored in preferences, and hand the
 * request to the sender. Both request methods need onAttach to have run first, since they use
 * requestSender and the context field for the version.
 */
package com.sydedor.commonschool.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.PersistentCookieStore;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.net.RequestSender;
import com.sydedor.commonschool.sensitive.SensitiveOperation;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.PreferenceUtil;

/**
 * Fragments的基类<p>
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    public RequestSender requestSender;
    private Context context;
    private PersistentCookieStore cookieStore;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The host must be a BaseActivity, or this cast throws. The store is set on the client
        // that all RequestSenders share, so the store of the most recently attached fragment is
        // the one in use.
        cookieStore = ((BaseActivity) this.getActivity()).getCookieStore();
        requestSender = new RequestSender();
        requestSender.setCookieStore(cookieStore);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        if (null != requestSender) {
            // Cancels, with interruption, every request this fragment's sender has started.
            requestSender.cancelAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 版本号 */
    private static String appVersion = "";

    private static String apiVersion = "1.0.0";


    /**
     * A null params gets a fresh RequestParams. A params object passed in is changed in place, so
     * the caller's object ends up holding the token fields too.
     */
    public final void requestPost(Context context,String baseUrl, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (null == params) {
            params = new RequestParams();
        }
        params.put("platform", "android");
        params.put("api_version", apiVersion);
        params.put("appver", getAppVersion());
        String uid = PreferenceUtil.getString(context, "uid", "0");
        if (uid != null) {
            // Registration is always sent as uid 0, and the token below is then computed from "0"
            // rather than the stored uid. Example: stored uid 57 with url user/login sends uid 57
            // and a token from (57, user/login); url user/register sends uid 0 and a token from
            // (0, user/register).
            if (!url.equals("user/register")) {
                params.put("uid", uid);
            } else {
                uid = "0";
                params.put("uid", 0);
            }
            // The token input uses the lowercased url, so one path in any letter case gives the
            // same token. The register test above is case-sensitive.
            byte[] tokenBytes = SensitiveOperation.getTokenReadComment(uid.getBytes(), url.toLowerCase().getBytes());
            String token = new String(tokenBytes);
            SensitiveOperation.wipe(tokenBytes);
            params.put("token", token);
            byte[] ssoTokenBytes = SensitiveOperation.getSsoToken(uid);
            String ssoToken = new String(ssoTokenBytes);
            SensitiveOperation.wipe(ssoTokenBytes);
            params.put("ssotoken", ssoToken);
        }
        String urlBaseUrl = baseUrl;
        // A baseUrl of "linklesson" is replaced by the stored LINK_LESSON_BASEURL_SP value. The
        // second test then runs on that result, so "udobaseurl", whether passed directly or stored
        // as the link-lesson base, is replaced by UDO_BASEURL_SP. Any other value is used as it
        // is.
        if(baseUrl!=null&&baseUrl.equals("linklesson"))urlBaseUrl = PreferenceUtil.getString(context,"LINK_LESSON_BASEURL_SP","");
        if(urlBaseUrl!=null&&urlBaseUrl.equals("udobaseurl"))urlBaseUrl =  PreferenceUtil.getString(context,"UDO_BASEURL_SP","");
        // params carry the token and ssotoken, so they are kept out of the log
        LogUtil.i(TAG,"URL:"+urlBaseUrl+ url);

        // The address is plain concatenation, so the base must end with a slash when url does not
        // start with one, as ApiUrls' base does.
        requestSender.post(context,urlBaseUrl + url, params, responseHandler);
    }

    /**
     * Builds the parameters and resolves the base exactly as requestPost does, then sends the
     * request as a GET.
     */
    public final void requestGet(Context context, String baseUrl, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (null == params) {
            params = new RequestParams();
        }
        params.put("platform", "android");
        params.put("api_version", apiVersion);
        params.put("appver", getAppVersion());
        String uid = PreferenceUtil.getString(context, "uid", "0");
        if (uid != null) {
            LogUtil.i(TAG, uid + "url:" + url.toLowerCase());
            if (!url.equals("user/register")) {
                params.put("uid", uid);
            } else {
                uid = "0";
                params.put("uid", 0);
            }
            byte[] tokenBytes = SensitiveOperation.getTokenReadComment(uid.getBytes(), url.toLowerCase().getBytes());
            String token = new String(tokenBytes);
            SensitiveOperation.wipe(tokenBytes);
            params.put("token", token);
            byte[] ssoTokenBytes = SensitiveOperation.getSsoToken(uid);
            String ssoToken = new String(ssoTokenBytes);
            SensitiveOperation.wipe(ssoTokenBytes);
            params.put("ssotoken", ssoToken);
        }
        String urlBaseUrl = baseUrl;
        if(baseUrl!=null&&baseUrl.equals("linklesson"))urlBaseUrl = PreferenceUtil.getString(context,"LINK_LESSON_BASEURL_SP","");
        if(urlBaseUrl!=null&&urlBaseUrl.equals("udobaseurl"))urlBaseUrl =  PreferenceUtil.getString(context,"UDO_BASEURL_SP","");
        // params carry the token and ssotoken, so they are kept out of the log
        LogUtil.i(TAG,"URL:" + urlBaseUrl+ url);
        requestSender.get(context,urlBaseUrl+url, params, responseHandler);
    }

    /**
     * Reads versionName from the package manager once and caches it in the static field for all
     * fragments. If the lookup fails, the field stays empty and the next call tries again. It uses
     * the context set in onAttach, not the context passed to the request methods.
     */
    private String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            try {
                appVersion = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(
                                context.getApplicationContext()
                                        .getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appVersion;
    }

}

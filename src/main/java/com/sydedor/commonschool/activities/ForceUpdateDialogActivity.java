/*
 * Dialog-style activity the user cannot dismiss: touches outside are ignored and the Back key is
 * consumed. The ACTION extra picks the mode: "login" shows a login-failure message whose OK button
 * opens LoginActivity, while any other value posts a version check handled by VersionCallback.
 * Once updateUrl is non-empty, OK opens a non-cancelable progress dialog, starts the APK download
 * and wires listeners that receive this activity, which offers installApk.
 */
package com.sydedor.commonschool.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.EducationApplication;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.login.LoginActivity;
import com.sydedor.commonschool.net.RequestSender;
import com.sydedor.commonschool.sensitive.SensitiveOperation;
import com.sydedor.commonschool.util.FileDownloader;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NumberProgressBar;
import com.sydedor.commonschool.util.ObjectUtil;
import com.sydedor.commonschool.util.PreferenceUtil;

import java.io.File;

public class ForceUpdateDialogActivity extends Activity implements View.OnClickListener {
    static final String TAG = ForceUpdateDialogActivity.class.getSimpleName();

    TextView contentView;
    private TextView titleView, okButton;
    /**
     * Sent as api_version in the update check.
     */
    private static String API_VERSION = "1.0.0";

    EducationApplication app;
    com.google.gson.Gson gson;
    /**
     * 存放接口返回最新apk的URL
     */
    String updateUrl = "";
    /**
     * 存放接口返回最新apk的版本号
     */
    String apkVersion = "";

    /**
     * Static, so the version name is read from the package manager once per process and reused.
     */
    private static String cachedAppVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.force_update_dialog_activity);
        app = (EducationApplication) getApplication();
        gson = new com.google.gson.Gson();
        bindViews();

        String action = getIntent().getStringExtra("ACTION");
        // A missing ACTION extra counts as update mode, since only the exact string "login"
        // selects the login message.
        if (!"login".equals(action)) {
            checkUpdate();
        } else {
            titleView.setText(getResources().getString(R.string.login_failure));
            okButton.setText(getResources().getString(R.string.ensure));
        }

    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok: {
                String action = getIntent().getStringExtra("ACTION");
                // In update mode nothing happens until updateUrl is filled; the case then falls
                // through to default, which only breaks.
                if (!"login".equals(action)) {
                    //获取apk更新地址
                    if (ObjectUtil.isNotEmpty(updateUrl))
                        showDownloadDialog(updateUrl, apkVersion);
                } else {
                    Intent intent = new Intent(ForceUpdateDialogActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
            }
            default:
                break;
        }
    }

    private void showDownloadDialog(String downUrl, String version) {
        LogUtil.log(TAG, "url" + downUrl);
        final FileDownloader downloader = new FileDownloader();
        // The version becomes part of the file name, e.g. version 2.1.0 gives
        // udo_school_2.1.0.apk.
        final String fileName = "udo_school_" + version + ".apk";
        View view = LayoutInflater.from(ForceUpdateDialogActivity.this).inflate(R.layout.check_version_btn, null);
        TextView btnNegative = (TextView) view.findViewById(R.id.negative_btn);
        TextView btnPositive = (TextView) view.findViewById(R.id.positive_btn);
        NumberProgressBar loadingProgress = (NumberProgressBar) view.findViewById(R.id.loading_progress);
        // Both buttons start invisible and are handed, with the progress bar, to DownloadListener
        // and to the two click listeners.
        btnNegative.setVisibility(View.INVISIBLE);
        btnPositive.setVisibility(View.INVISIBLE);
        final MaterialDialog dialog = new MaterialDialog.Builder(ForceUpdateDialogActivity.this)
                .backgroundColor(getResources().getColor(R.color.white))
                .title("正在下载...")
                .titleColor(getResources().getColor(R.color.toolbar_backgroud))
                .customView(view, false).cancelable(false).build();
        // The dialog closes neither on Back nor on a touch outside, matching the activity itself.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        downloader.download(new RequestSender(), ForceUpdateDialogActivity.this, downUrl, fileName);
        downloader.setDownloadListener(new DownloadListener(ForceUpdateDialogActivity.this, dialog, loadingProgress, btnNegative, btnPositive));
        btnNegative.setOnClickListener(new CancelClickListener(ForceUpdateDialogActivity.this, dialog));
        btnPositive.setOnClickListener(new UpdateDialogClickListener(ForceUpdateDialogActivity.this, dialog, btnNegative, btnPositive, downloader, downUrl, fileName));
    }

    final void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type routes the file URI to the package installer; this activity is
        // finished first so it does not stay behind the installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        finish();
        startActivity(intent);
    }

    private void checkUpdate() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", "android");
        requestParams.put("api_version", API_VERSION);
        requestParams.put("appver", getAppVersion());
        // Falls back to "0" when no uid is stored.
        String uid = PreferenceUtil.getString(getApplicationContext(), "uid", "0");
        requestParams.put("project", ApiUrls.getVersionCode());
        requestParams.put("plat", "1");

        if (uid != null) {
            requestParams.put("uid", uid);
            // The token is built from the uid bytes and the lowercased path, turned into a String,
            // and its byte array is wiped at once; the SSO token follows the same pattern.
            byte[] token = SensitiveOperation.getTokenReadComment(uid.getBytes(),
                    "Sso/Common/GetToken".toLowerCase().getBytes());
            String strToken = new String(token);
            SensitiveOperation.wipe(token);
            requestParams.put("token", strToken);

            byte[] ssoToken = SensitiveOperation.getSsoToken(uid);
            String strSsoToken = new String(ssoToken);
            SensitiveOperation.wipe(ssoToken);
            requestParams.put("ssotoken", strSsoToken);
        }
        // The stored base-URL key is handed to ApiUrls before getDownloadBaseUrl builds the
        // endpoint on the next line, so these two steps must stay in this order.
        ApiUrls.setUdoBaseUrlKey(PreferenceUtil.getString(getApplicationContext(), "UDO_BASEURL_SP", ""));
        new RequestSender().post(ForceUpdateDialogActivity.this, ApiUrls.getDownloadBaseUrl() + "scm/oapi/platform/check_update", requestParams, new VersionCallback(ForceUpdateDialogActivity.this));
    }


    private String getAppVersion() {
        // When the lookup throws, the cache stays empty and the next call tries again.
        if (TextUtils.isEmpty(cachedAppVersion)) {
            try {
                PackageInfo pi = getApplicationContext().getPackageManager().getPackageInfo(
                        getApplicationContext().getPackageName(), 0);
                cachedAppVersion = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return cachedAppVersion;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 消息处理后不再向下传递
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

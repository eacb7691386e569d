/*
 * Launch screen that first asks the update server whether a newer build exists and sets up push.
 * It then decides where the user goes: the guide on first use, an automatic login with the saved
 * account, or the login screen. The guide and login screens open after a 2.5-second delay. The
 * update path shows a dialog, downloads the APK behind a progress dialog and hands the file to the
 * package installer.
 */
package com.sydedor.commonschool.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.EducationApplication;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.login.GuideActivity;
import com.sydedor.commonschool.login.LoginActivity;
import com.sydedor.commonschool.sensitive.SensitiveOperation;
import com.sydedor.commonschool.util.FileDownloader;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.NumberProgressBar;
import com.sydedor.commonschool.util.PreferenceUtil;
import com.sydedor.commonschool.util.StatusBarUtil;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 欢迎界面启动页
 */
public class WelcomeActivity extends BaseActivity{

    EducationApplication application;
    /**
     * 微信
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate creates apiClient, which checkUpdate uses a few lines below, so it must
        // run first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        wxApi = WXAPIFactory.createWXAPI(WelcomeActivity.this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        application = (EducationApplication)getApplication();
        // 检查是否需要升级
        checkUpdate();
        initPush();
    }

    @Override
    protected void applyStatusBarColor() {
        // Replaces BaseActivity's themed colour. It is called from setContentView, so it takes
        // effect for the welcome layout.
        StatusBarUtil.setTransparent(this);
    }

    /**
     * 请求码为1且返回成功时启动CommonSchoolActivity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled request 1, leaves the welcome screen open.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        finish();
                        startActivity(new Intent(WelcomeActivity.this, CommonSchoolActivity.class));
                        break;
                }
                break;
        }
    }

    private void initPush() {
        // 启用智能推送
        PushManager.getInstance().initialize(this.getApplicationContext());

        //已经关闭了推送就手动打开推送
        if(!PushManager.getInstance().isPushTurnedOn(getApplicationContext())){
            PushManager.getInstance().turnOnPush(getApplicationContext());
        }
    }

    /**
     * 检查用户的登录状态
     */
    final void checkLoginState() {
        Account account = DatabaseUtil.getCurrentAccount();
        Intent intent;
        // first_use defaults to true, so a fresh install always goes to the guide even if a
        // logged-in account row exists.
        if (PreferenceUtil.getBoolean(this, "first_use", true)) {
            intent = new Intent(WelcomeActivity.this, GuideActivity.class);
            launchDelayed(intent);
        } else if (account != null && account.isLogined()) {
            // If starting the login throws, the user is sent to the login screen after the usual
            // delay.
            try {
                login(account.getAccount_name(), account.getPassword());
            } catch (Exception e) {
                e.printStackTrace();
                launchDelayed(new Intent(WelcomeActivity.this, LoginActivity.class));
            }
        } else {
            intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            launchDelayed(intent);
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        RequestParams params = new RequestParams();
        params.put("project", ApiUrls.getVersionCode());
        params.put("plat", "1");
        LogUtil.log("WelcomeActivity", ApiUrls.getDownloadBaseUrl() + "scm/oapi/platform/check_update" + "?" + params);
        // The check goes to the download server rather than through sendRequest, so none of the
        // uid or token fields are added.
        apiClient.post(WelcomeActivity.this, ApiUrls.getDownloadBaseUrl() + "scm/oapi/platform/check_update", params, new UpdateCheckHandler(this));
    }

    /**
     * 检查版本号是否比当前版本新
     */
    boolean isNewerVersion(String version) {
        // Compares dotted versions segment by segment as integers, with missing segments counted
        // as 0. For example, "1.2.10" against current "1.2.9" gives diff 1 at the third segment,
        // so the result is true. "1.2" against "1.2.0" never differs, so it is false. A
        // non-numeric segment makes parseInt throw NumberFormatException.
        if (version == null || "".equals(version)) {
            return false;
        }

        String[] newer = version.split("\\.");
        String[] current = application.getVersionName().split("\\.");
        for (int i = 0; i < Math.max(newer.length, current.length); i++) {
            int diff = (i < newer.length ? Integer.parseInt(newer[i]) : 0) - (i < current.length ? Integer.parseInt(current[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    /**
     * 显示版本更新对话框
     *
     * @param forceUpdate 为true时不显示取消按钮
     */
    void showUpdateDialog(final String url, String desc, String title, boolean forceUpdate, final String version) {

        LogUtil.log("WelcomeActivity", "url" + url);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(title)
                .titleColor(getResources().getColor(R.color.toolbar_backgroud))
                .content(desc)
                .negativeColor(getResources().getColor(R.color.divier_question))
                .negativeText("取消")
                .positiveText("更新")
                .callback(new UpdateDialogCallback(this, url, version));
        MaterialDialog dialog = builder.build();
        if (forceUpdate) {
            // With the negative action removed only the update button remains, and since the
            // dialog is made non-cancelable below, it cannot be dismissed without updating.
            dialog.setActionButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE, null);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    final void downloadApk(final String url, final String version) {

        LogUtil.log("WelcomeActivity", "url" + url);
        FileDownloader downloader = new FileDownloader();
        // The version goes into the file name, so builds do not share a file; for example, version
        // "2.1.0" gives "udo_school_2.1.0.apk".
        final String fileName = "udo_school_" + version + ".apk";
        // 自定义视图，获得视图里的进度条
        View view = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.check_version_btn,
                null);
        final TextView negativeButton = (TextView) view.findViewById(R.id.negative_btn);
        final TextView positiveButton = (TextView) view.findViewById(R.id.positive_btn);
        final NumberProgressBar progressBar = (NumberProgressBar) view
                .findViewById(R.id.loading_progress);
        // Both buttons start hidden; afterwards only the download listener and the retry handler
        // hold references to them.
        negativeButton.setVisibility(View.INVISIBLE);
        positiveButton.setVisibility(View.INVISIBLE);
        final MaterialDialog dialog = new MaterialDialog.Builder(WelcomeActivity.this)
                .title("正在下载...")
                .titleColor(getResources().getColor(R.color.toolbar_backgroud))
                .customView(view, false).cancelable(false).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        downloader.download(apiClient, WelcomeActivity.this, url, fileName);
        downloader.setDownloadListener(new ApkDownloadListener(this, dialog, progressBar, negativeButton, positiveButton));

        // 取消按钮的点击事件
        negativeButton.setOnClickListener(new CancelDownloadClickListener(this, dialog));
        // 重试按钮的点击事件
        positiveButton.setOnClickListener(new UpdateDialogClickListener(this, dialog, negativeButton, positiveButton,
                downloader, url, fileName));

    }

    /**
     * 安装apk
     */
    void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // The welcome activity finishes before the installer opens, so returning from the
        // installer does not land back here.
        finish();
        startActivity(intent);
    }

    /**
     * 使用保存的账号密码登录
     */
    private void login(final String account, final String password) {
        // Without a connection the saved credentials are never tried: a network-error toast is
        // shown and the login screen opens after the delay.
        if (NetworkUtil.isConnected(this)) {
            RequestParams params = loginParams(this, account, password);
            // 发送登陆请求
            sendRequest(WelcomeActivity.this, ApiUrls.ssoServer, "sso/oapi/login", params, new LoginResponseHandler(this, account, password));
        } else {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            launchDelayed(intent);
        }
    }

    /**
     * 登录请求的参数（自动登录与登录界面共用）
     */
    public static RequestParams loginParams(Context context, String account, String password) {
        RequestParams params = new RequestParams();
        params.put("domainId", ApiUrls.appId);
        params.put("mobile", account);
        // 对用户输入的密码进行加密
        byte[] plainPassword = password.getBytes();
        // Only the encrypted form is sent, and the same encrypted bytes feed the signature below,
        // so encryption must come before signing.
        byte[] securityPassword = SensitiveOperation.encrypt(plainPassword);
        params.put("pwd", new String(securityPassword));
        params.put("clientType", 0);
        params.put("signType", 0);
        params.put("thirdSSO", 0);
        params.put("market", "bnup");
        //登陆时发现已经关掉推送的手动打开推送
        if (!PushManager.getInstance().isPushTurnedOn(context.getApplicationContext())) {
            PushManager.getInstance().turnOnPush(context.getApplicationContext());
        }
        //推送的clientId
        if (PushManager.getInstance().getClientid(context) != null) {
            // clientId is left out whenever getClientid returns null.
            params.put("clientId", PushManager.getInstance().getClientid(context));
        }

        // ssoSign 校验
        byte[] ssoSign = SensitiveOperation.getSsoSign(String.valueOf(ApiUrls.appId).getBytes(), account.getBytes(), securityPassword,
                String.valueOf(0).getBytes(), 12);
        // The signature input repeats the domainId, mobile, pwd and signType values sent above, so
        // those fields and this call must change together.
        params.put("sign", new String(ssoSign));

        // 清空中间数据
        SensitiveOperation.wipe(securityPassword);
        SensitiveOperation.wipe(ssoSign);
        return params;
    }

    /**
     * 下载用户头像
     */
    final void downloadAvatar(String avaterUrl, final String userID) {
        FileDownloader imageLoader = new FileDownloader();
        // The file name is fixed whatever the userID; userID is passed only to the listener.
        imageLoader.download(apiClient, WelcomeActivity.this, avaterUrl, "avater.jpg");
        imageLoader.setDownloadListener(new AvatarDownloadListener(this, userID));
    }

    /**
     * 2.5秒后启动
     */
    private void launchDelayed(final Intent intent) {
        // new Handler() binds to the calling thread's looper, so launchDelayed must be called from
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new DelayedLaunchTask(this, intent), 2500);
    }

}

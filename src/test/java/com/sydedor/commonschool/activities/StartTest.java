/*
 * Tests the app's start: WelcomeActivity's update check and its dialogs, GuideActivity,
 * LoginActivity, sign-in with a stored account, and ForceUpdateDialogActivity. Each test shapes
 * server.state (update version and type, download url, a user's password) before building the
 * activity, then drives clicks and reads the intents the activity starts through waitForStarted.
 * forceUpdateTo and downloadsAndInstalls are shared steps. The first makes the next update check
 * demand an update, and the second checks that the download ends in an install intent for the APK.
 */
package com.sydedor.commonschool.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.login.BindPhoneActivity;
import com.sydedor.commonschool.login.GuideActivity;
import com.sydedor.commonschool.login.LoginActivity;
import com.sydedor.commonschool.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 1-4: update check, guide, login, and the codes 995 and 2001. */
public class StartTest extends AppTestSupport {

    private void forceUpdateTo(String version) {
        // Edits the update entry in place, so the next check the app makes reads the new values.
        JsonObject update = server.state.getAsJsonObject("update");
        update.addProperty("version", version);
        // With update_type "1" the dialog offers no cancel text, as the first test asserts; the
        // optional-update test changes only the version.
        update.addProperty("update_type", "1");
    }

    /** Downloads from the dialog's button and checks that the APK goes to the installer. */
    private void downloadsAndInstalls(android.app.Activity activity, View button) {
        button.performClick();
        Intent install;
        do {  // past the other dialogs that further 2001 replies opened
            install = waitForStarted(activity);
        } while (install != null && install.getComponent() != null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the intent's path must already hold all 2048 bytes, so the install must not
        // be sent before the download ends.
        assertEquals(2048, new File(install.getData().getPath()).length());
        // The activity that offered the update finishes once it hands the APK on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerForcedVersionOffersOnlyTheUpdateAndInstallsIt() {
        // The dialog's title names this version, as the next assertions check.
        forceUpdateTo("1.1.0");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(viewWithText(dialog, "发现新版本 1.1.0"));
        // No cancel text in the dialog, so the only way on is the update.
        assertNull(viewWithText(dialog, "取消"));
        downloadsAndInstalls(welcome, viewWithText(dialog, "更新"));
    }

    @Test
    public void aFailedDownloadOffersRetryAndCancel() {
        forceUpdateTo("1.1.0");
        // Points the download at a file name under files/ so the download fails.
        server.state.getAsJsonObject("update").addProperty("url", server.base + "files/missing.apk");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新").performClick();
        // Read after the click, because the dialog now shown holds the retry and cancel buttons.
        View progress = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // positive_btn appears once the download fails; clicking it retries.
        assertTrue(waitFor(() -> progress.findViewById(R.id.positive_btn).isShown()));
        progress.findViewById(R.id.positive_btn).performClick();
        // Right after the retry, cancel is hidden again until the second attempt also fails.
        assertFalse(progress.findViewById(R.id.negative_btn).isShown());
        // Two requests under files show that the retry really asked again. Cancelling then drops
        // the update, and the app goes on to the guide.
        assertTrue(waitFor(() -> server.receivedAt("files").size() == 2 && progress.findViewById(R.id.negative_btn).isShown()));
        progress.findViewById(R.id.negative_btn).performClick();
        assertEquals(GuideActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void cancellingAnOptionalUpdateGoesOnToTheGuide() {
        // Changes only the version and keeps the seed's update_type, so the dialog offers cancel.
        server.state.getAsJsonObject("update").addProperty("version", "1.0.1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertEquals(GuideActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void guideIsShownOnceAndLeadsToLoginOrRegister() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On a first run with no stored account, the welcome screen goes to the guide.
        Intent guideIntent = waitForStarted(welcome);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The guide has four pages; index 3 is the last, and its indicator image is guide_fourth.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        assertEquals(R.drawable.guide_fourth,
                shadowOf(((android.widget.ImageView) guide.findViewById(R.id.guide_tab)).getDrawable()).getCreatedFromResId());
        guide.findViewById(R.id.guide_register).performClick();
        // Resolved through the package manager because the register intent need not name a class;
        // it must reach BindPhoneActivity.
        assertEquals(BindPhoneActivity.class.getName(),
                guide.getPackageManager().resolveActivity(waitForStarted(guide), 0).activityInfo.name);
        // A new guide instance, since the first one has already started an activity.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        // Login is started by this action string, not by class.
        assertEquals("com.sydedor.commonschool.action.LoginActivity", waitForStarted(guide).getAction());

        // On this later start the welcome screen skips the guide and opens login, so passing the
        // guide once changed what the welcome screen reads.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void loginRefusesAWrongPasswordThenStoresTheAccountAndOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("654321");
        // The backend refuses this password; the toast must show the wrong-password text and no
        // account may be stored.
        login.findViewById(R.id.login_button).performClick();
        assertTrue(waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(DatabaseUtil.getCurrentAccount());

        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        // Retried on the same screen with the password that signIn also uses.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(CommonSchoolActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        Account account = DatabaseUtil.getCurrentAccount();
        assertEquals("张小明", account.getName());
        // uid and the udo base URL are stored in preferences, and the base URL points at the
        // backend's udo/ path.
        assertEquals("1001", PreferenceUtil.getString(login, "uid", "0"));
        assertEquals(server.base + "udo/", PreferenceUtil.getString(login, "UDO_BASEURL_SP", ""));
    }

    @Test
    public void loginChecksThePhoneNumberBeforeAsking() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("12345");
        // Five digits fail the phone check, so the field shows edit_error and no request reaches
        // sso/oapi/login.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.edit_error), ((EditText) login.findViewById(R.id.login_account)).getError());
        assertTrue(server.receivedAt("sso/oapi/login").isEmpty());
    }

    @Test
    public void nextStartSignsInAgainWithTheStoredAccount() {
        signIn();
        // Setting first_use to false skips the guide, so the welcome screen goes on to sign in
        // with the stored account.
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "first_use", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(CommonSchoolActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
        // Two logins were received: one from signIn and one from the sign-in at start.
        assertEquals(2, server.receivedAt("sso/oapi/login").size());
        // The sign-in at start also saves the avatar to a local file, whose path the account
        // keeps.
        assertTrue(new File(DatabaseUtil.getCurrentAccount().getLocal_avater()).exists());
    }

    @Test
    public void aStoredAccountThatTheServerRefusesGoesToLogin() {
        signIn();
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "first_use", false);
        // Changing the password on the server makes the stored credentials fail at the next start,
        // with the wrong-password toast.
        server.state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "changed");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code995OpensTheLoginFailureDialogThatLeadsToLogin() {
        // Without signIn no account is stored, and the main screen starts
        // ForceUpdateDialogActivity, which shows login_failure.
        Intent failure = waitForStarted(Robolectric.buildActivity(CommonSchoolActivity.class).setup().get());
        assertEquals(ForceUpdateDialogActivity.class.getName(), failure.getComponent().getClassName());
        ForceUpdateDialogActivity dialog = Robolectric.buildActivity(ForceUpdateDialogActivity.class, failure).setup().get();
        assertEquals(dialog.getString(R.string.login_failure), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // onKeyDown returns true for back, so back does not close the dialog; only tv_ok leads on
        // to login.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(dialog).getComponent().getClassName());
    }

    @Test
    public void code2001OpensTheForcedUpdateThatDownloadsAndInstalls() {
        signIn();
        // After signIn, the newer forced version makes the main screen start the update dialog.
        forceUpdateTo("2.0.0");
        Intent update = waitForStarted(Robolectric.buildActivity(CommonSchoolActivity.class).setup().get());
        assertEquals(ForceUpdateDialogActivity.class.getName(), update.getComponent().getClassName());
        ForceUpdateDialogActivity activity = Robolectric.buildActivity(ForceUpdateDialogActivity.class, update).setup().get();
        TextView content = (TextView) activity.findViewById(R.id.tv_content);
        // The content fills in only after the update is fetched, so it is waited for; it must
        // begin with the fixed text and version 2.0.0.
        assertTrue(waitFor(() -> content.getText().toString().startsWith("不更新的话没办法用哟\n版本号:2.0.0")));
        // tv_ok here plays the part of the update button.
        downloadsAndInstalls(activity, activity.findViewById(R.id.tv_ok));
    }
}

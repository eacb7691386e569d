/*
 * Drives the forgot-password flow one screen at a time under Robolectric: LoginActivity starts
 * ForgetPasswordActivity, which checks the phone with the server and starts ForgetAuthActivity,
 * which takes the SMS code and starts SetPasswordActivity. Robolectric only records the activities
 * that are started, so each next screen is built by hand from the intent the previous one left.
 * The inherited server keeps its data as JSON state (users, verify_codes), and sentCode and user
 * read that state to learn the code that was sent and the password that is stored. The other tests
 * open a single screen directly with hand-made extras to check its own rules.
 */
package com.sydedor.commonschool.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.db.DatabaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 28: forgot password (phone, SMS code, new password), and the rules it rests on. */
public class ForgetPasswordTest extends AppTestSupport {
    /**
     * The one account these flows work on; the tests expect its stored password to start as
     * "123456" and user(PHONE) to find it among the server's users.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void recoversThePasswordFromTheLoginScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click only records an intent, and getNextStartedActivity pops it so the next screen
        // can be built from it.
        login.findViewById(R.id.login_forget).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) forget.findViewById(R.id.forget_edit_account)).setText(PHONE);
        forget.findViewById(R.id.forget_next).performClick();
        // The phone check is an asynchronous server call, so the test polls until a start is
        // recorded; peek leaves the intent in place for the pop below.
        assertTrue(waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null));

        Intent toAuth = shadowOf(forget).getNextStartedActivity();
        assertEquals(ForgetAuthActivity.class.getName(), toAuth.getComponent().getClassName());
        ForgetAuthActivity auth = Robolectric.buildActivity(ForgetAuthActivity.class, toAuth).setup().get();
        assertEquals("已向" + PHONE + "发送短信验证码", text(auth, R.id.phone_show_text));
        // A code is sent as soon as this screen arrives, so the resend button starts disabled
        // while its countdown runs.
        assertFalse(auth.findViewById(R.id.forget_getcode).isEnabled());
        ((EditText) auth.findViewById(R.id.forget_edit_code)).setText(sentCode(PHONE, "2"));
        // The code typed just above comes from the server's verify_codes under type "2", the type
        // a password recovery requests.
        auth.findViewById(R.id.forget_auth_next).performClick();

        Intent toSet = shadowOf(auth).getNextStartedActivity();
        // SetPasswordActivity is reached through an action string rather than a class, so the
        // action is what gets checked.
        assertEquals("com.sydedor.commonschool.action.setpasswordactivity", toSet.getAction());
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, toSet).setup().get();
        assertEquals(PHONE, text(set, R.id.setpwd_phone_text));
        ((EditText) set.findViewById(R.id.setpwd_edit_password)).setText("654321");
        set.findViewById(R.id.setpwd_fab_done).performClick();
        // Saving the password is asynchronous; on success the screen starts LoginActivity and
        // finishes itself.
        assertTrue(waitFor(() -> shadowOf(set).peekNextStartedActivity() != null));

        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(set.isFinishing());
        // The server's user record proves the new password was stored, not just accepted by the
        // screen.
        assertEquals("654321", user(PHONE).get("password").getAsString());

        // the new password signs in
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.login_account)).setText(PHONE);
        ((EditText) again.findViewById(R.id.login_password)).setText("654321");
        // A sign-in with the new password finishes the login screen and opens the main screen,
        // which shows the change took effect.
        again.findViewById(R.id.login_button).performClick();
        assertTrue(waitFor(again::isFinishing));
        assertEquals("com.sydedor.commonschool.activities.CommonSchoolActivity",
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBadOrUnknownPhoneIsRefused() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        EditText account = (EditText) forget.findViewById(R.id.forget_edit_account);
        // A seven-digit number fails the local format check, so the field gets an error and
        // nothing is sent to the server.
        account.setText("1380000");
        forget.findViewById(R.id.forget_next).performClick();
        assertEquals("请输入正确的手机号码", String.valueOf(account.getError()));

        account.setText("13900000009");
        forget.findViewById(R.id.forget_next).performClick();
        // An eleven-digit number that is not registered passes the format check; the server
        // refuses it, a toast gives the reason and no screen starts.
        assertTrue(waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(forget).getNextStartedActivity());
        // Exactly one send request was made, which shows the badly formatted number never reached
        // the server.
        assertEquals(1, server.receivedAt("sso/oapi/verify_code/send").size());
    }

    @Test
    public void resendsOnlyAfterTheCountDownAndChecksTheCodeFormat() {
        // The phone extra alone is enough to open the code screen; the missing "type" extra
        // decides which kind of code is sent.
        ForgetAuthActivity auth = Robolectric.buildActivity(ForgetAuthActivity.class,
                new Intent().putExtra("phone", PHONE)).setup().get();
        Button resend = (Button) auth.findViewById(R.id.forget_getcode);
        assertFalse(resend.isEnabled());
        // Moving the main looper's clock 61 seconds ahead runs out the countdown, after which the
        // button is enabled again and shows its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals("获取验证码", resend.getText().toString());

        resend.performClick();
        assertTrue(waitFor(() -> !resend.isEnabled()));
        // without the "type" extra the screen recovers a password: type 2 codes
        assertEquals("2", server.receivedAt("sso/oapi/verify_code/send").get(0).param("type"));
        assertEquals(6, sentCode(PHONE, "2").length());

        EditText code = (EditText) auth.findViewById(R.id.forget_edit_code);
        // A three-character code containing a letter is refused locally: the field gets an error
        // and no next screen starts.
        code.setText("12a");
        auth.findViewById(R.id.forget_auth_next).performClick();
        assertEquals("验证码格式不正确", String.valueOf(code.getError()));
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void setPasswordNeedsAPasswordAndTheSentCode() {
        // The "code" extra is one the server never sent, so the save must fail on the server's
        // side.
        Intent intent = new Intent().putExtra("mobile", PHONE).putExtra("code", "000000");
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        EditText password = (EditText) set.findViewById(R.id.setpwd_edit_password);
        // An empty password is caught on the screen before any call to user/forgetpassword.
        set.findViewById(R.id.setpwd_fab_done).performClick();
        assertEquals("请输入密码", String.valueOf(password.getError()));
        assertTrue(server.receivedAt("user/forgetpassword").isEmpty());

        password.setText("654321");
        set.findViewById(R.id.setpwd_fab_done).performClick();
        // With a password filled in, the call is made and the server refuses the wrong code; the
        // stored password stays "123456" and the screen stays open.
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("123456", user(PHONE).get("password").getAsString());
        assertFalse(set.isFinishing());
    }

    @Test
    public void changesTheBoundPhoneWithTheCodeSentToIt() {
        // Changing the phone needs a signed-in account, and that account's bound phone is checked
        // at the end.
        signIn();
        String newPhone = "13900000002";
        ForgetAuthActivity auth = Robolectric.buildActivity(ForgetAuthActivity.class,
                new Intent().putExtra("type", 3).putExtra("phone", newPhone)).setup().get();
        // This runs out the first countdown so that the resend button can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        auth.findViewById(R.id.forget_getcode).performClick();
        assertTrue(waitFor(() -> !server.receivedAt("sso/oapi/verify_code/send").isEmpty()
                && !auth.findViewById(R.id.forget_getcode).isEnabled()));
        EditText code = (EditText) auth.findViewById(R.id.forget_edit_code);

        // Picks a code sure to differ from the one sent: "999999", unless that is the sent code,
        // in which case "888888".
        code.setText("999999".equals(sentCode(newPhone, "1")) ? "888888" : "999999");
        auth.findViewById(R.id.forget_auth_next).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        // The right code finishes the screen and rebinds the phone both in the local account and
        // in the server's user record.
        code.setText(sentCode(newPhone, "1"));
        auth.findViewById(R.id.forget_auth_next).performClick();
        assertTrue(waitFor(auth::isFinishing));
        assertEquals(newPhone, DatabaseUtil.getCurrentAccount().getPhone_number());
        assertEquals(newPhone, user(newPhone).get("mobile").getAsString());
    }

    /**
     * Reads the code the server holds for this phone and type; if none was sent, a null lookup
     * makes it throw a NullPointerException.
     */
    private String sentCode(String mobile, String type) {
        JsonElement code = server.state.getAsJsonObject("verify_codes").getAsJsonObject(mobile).get(type);
        return code.getAsString();
    }

    /**
     * Searches the server's users one by one for a matching mobile and returns null if none
     * matches, so callers that chain .get would then fail.
     */
    private JsonObject user(String mobile) {
        for (JsonElement user : server.state.getAsJsonArray("users")) {
            if (mobile.equals(user.getAsJsonObject().get("mobile").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

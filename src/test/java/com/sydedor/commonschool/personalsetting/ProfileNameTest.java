/*
 * Checks the name and gender editor on the profile screen. The dialog's values go to the server as
 * name and gender parameters. On success the server state, the stored account, the collapsing
 * title and the gender button all show the new values, and so does the drawer header once result
 * code 3 reaches the main screen. The other tests cover a blank name, a missing stored gender and
 * a refusal from the server. The first test reaches the profile the way a user does, through the
 * drawer's photo, instead of building the intent by hand.
 */
package com.sydedor.commonschool.personalsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.design.widget.NavigationView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.sydedor.commonschool.activities.CommonSchoolActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.server.BackendServer;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: name and gender are edited in the dialog; the server, the stored account, the screen and the drawer follow. */
public class ProfileNameTest extends ProfileTestSupport {

    @Test
    public void editingNameAndGenderFromTheDrawerUpdatesServerAccountScreenAndDrawer() {
        signIn();
        CommonSchoolActivity main = Robolectric.buildActivity(CommonSchoolActivity.class).setup().get();
        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigation_drawer);
        TextView drawerName = (TextView) navigation.getHeaderView(0).findViewById(R.id.user_name);
        assertEquals("张小明", drawerName.getText().toString());
        ((DrawerLayout) navigation.getParent()).openDrawer(GravityCompat.START, false);
        navigation.getHeaderView(0).findViewById(R.id.user_photo).performClick();
        // Robolectric draws no frames, so the drawer's closing slide is finished at once
        ((DrawerLayout) navigation.getParent()).closeDrawer(GravityCompat.START, false);
        // A one-slot array holds the match, because the lambda below can only capture an
        // effectively final variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(waitFor(() -> {
            // Each poll takes the next started activity and skips any whose action is not the
            // profile's, so unrelated starts from the main screen do not fail the wait.
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && ACTION.equals(next.intent.getAction())) started[0] = next;
            return started[0] != null;
        }));
        // The drawer starts the profile with request code 3, the same code the profile returns
        // after a change.
        assertEquals(3, started[0].requestCode);
        // A copy of the drawer's own intent is used, so the profile sees exactly the extras the
        // drawer put in it.
        openProfile(new Intent(started[0].intent));

        activity.findViewById(R.id.perset_name_bg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialEditText name = (MaterialEditText) dialog.findViewById(R.id.person_name_set);
        // The dialog opens filled with the stored name, and with the boy button checked for the
        // seeded gender.
        assertEquals("张小明", name.getText().toString());
        assertTrue(((RadioButton) dialog.findViewById(R.id.person_btn_boy)).isChecked());
        name.setText("李华");
        ((RadioButton) dialog.findViewById(R.id.person_btn_girl)).setChecked(true);
        tap(dialog, "确定");

        // The title changes only after the server accepts the update, so waiting on the title also
        // waits for the request to finish.
        assertTrue(waitFor(() -> title().equals("李华")));
        BackendServer.Request update = server.receivedAt("").get(0);
        assertEquals("李华", update.param("name"));
        // The girl button is sent as gender 2; the blank-name test shows the boy button is sent as
        // 1.
        assertEquals("2", update.param("gender"));
        JsonObject user = server.state.getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("李华", user.get("name").getAsString());
        assertEquals("2", user.get("gender").getAsString());
        Account account = DatabaseUtil.getCurrentAccount();
        assertEquals("李华", account.getName());
        assertEquals("2", account.getGender());
        FloatingActionButton gender = (FloatingActionButton) activity.findViewById(R.id.perset_floating_button);
        // getCreatedFromResId tells which drawable resource the button's icon was loaded from.
        assertEquals(R.drawable.girl_select, shadowOf(gender.getDrawable()).getCreatedFromResId());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        pressBack();
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultCode());
        // Giving result 3 to the main screen for its original request is what makes it reload the
        // header name; no data intent is needed.
        shadowOf(main).receiveResult(started[0].intent, 3, null);
        assertEquals("李华", drawerName.getText().toString());
    }

    @Test
    public void anEmptyNameIsNotSentAndAMissingGenderStartsAsBoy() {
        signIn();
        ContentValues cv = new ContentValues();
        // The stored gender is cleared before the screen opens, so the dialog has to fall back to
        // its default.
        cv.putNull("gender");
        DataSupport.updateAll(Account.class, cv, "account_name = ?", "13800000001");
        openProfile();

        // The top half of row 0 opens the name dialog.
        row(0).findViewById(R.id.perseting_item_top).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.person_btn_boy)).isChecked());
        ((MaterialEditText) dialog.findViewById(R.id.person_name_set)).setText("  ");
        // A name made only of spaces counts as empty: the assertions below show it is left out of
        // the request while the gender is still sent and saved.
        tap(dialog, "确定");

        assertTrue(waitFor(() -> "1".equals(DatabaseUtil.getCurrentAccount().getGender())));
        BackendServer.Request update = server.receivedAt("").get(0);
        // No name parameter is sent at all, rather than an empty one.
        assertNull(update.param("name"));
        assertEquals("1", update.param("gender"));
        assertEquals("张小明", DatabaseUtil.getCurrentAccount().getName());
        assertEquals("张小明", title());
    }

    @Test
    public void aRefusedUpdateShowsTheServersMessageAndChangesNothing() {
        signIn();
        openProfile();
        // Calling updateUserInfo directly skips the dialog; gender 3 is a value the test server
        // rejects, so it answers with its error message.
        fragment.updateUserInfo("李华", "3", "");

        assertTrue(waitFor(() -> "性别不正确".equals(ShadowToast.getTextOfLatestToast())));
        // A refused update changes neither the stored account, nor the server's user, nor the
        // title.
        assertEquals("张小明", DatabaseUtil.getCurrentAccount().getName());
        assertEquals("张小明", server.state.getAsJsonArray("users").get(0).getAsJsonObject().get("name").getAsString());
        assertFalse(title().equals("李华"));
    }
}

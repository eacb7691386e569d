/*
 * Checks what the profile screen shows for the seeded account and what its rows do. Row texts are
 * read in screen order through rowTexts, so each expected list includes every visible TextView in
 * the rows, labels too. When the stored address and gender are null, the screen falls back to a
 * placeholder text and the boy icon. Row taps start the wealth page or open the address dialog;
 * when the adapter holds a student number, the name row only shows a toast.
 */
package com.sydedor.commonschool.personalsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.db.Account;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 18: the profile screen shows the stored account; its rows and their rules. */
public class ProfileScreenTest extends ProfileTestSupport {

    @Test
    public void profileShowsTheSignedInAccountAndClosesWithoutResultWhenNothingChanged() {
        signIn();
        openProfile();

        assertEquals("张小明", title());
        FloatingActionButton gender = (FloatingActionButton) activity.findViewById(R.id.perset_floating_button);
        assertEquals(R.drawable.boy_select, shadowOf(gender.getDrawable()).getCreatedFromResId());
        // The U-coin and score texts are the intent extras openProfile passes in, shown exactly as
        // given.
        assertEquals(Arrays.asList("修改姓名和性别", "北京市海淀区", "手机号", "13800000001",
                "第一中学", "初二(3)班", "学分 0", "U币 0"), rowTexts());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_flexible_space_with_image);
        // The toolbar's ImageButton child is its navigation button; clicking it closes the screen,
        // and with nothing edited the result is RESULT_CANCELED rather than 3.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyAddressAndGenderShowTheDefaults() {
        signIn();
        ContentValues cv = new ContentValues();
        cv.putNull("address");
        cv.putNull("gender");
        // The columns are cleared in the database before openProfile, so the screen reads the null
        // values when it opens.
        DataSupport.updateAll(Account.class, cv, "account_name = ?", "13800000001");
        openProfile();

        assertEquals("设置地址", rowTexts().get(1));
        FloatingActionButton gender = (FloatingActionButton) activity.findViewById(R.id.perset_floating_button);
        assertEquals(R.drawable.boy_select, shadowOf(gender.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsOpenTheWealthPageAndTheAddressEditorButALockedStudentNumberStaysShut() {
        signIn();
        openProfile();

        // Row 3 starts the wealth page and passes on the U-coin and score texts the profile was
        // given.
        row(3).performClick();
        Intent wealth = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sydedor.commonschool.action.PersonalWealthActivity", wealth.getAction());
        assertEquals("U币 0", wealth.getStringExtra("UBNUMBER"));
        assertEquals("学分 0", wealth.getStringExtra("SCORE"));

        // The bottom half of row 0 edits the address; after the dialog is confirmed, the second
        // row text becomes the new address.
        row(0).findViewById(R.id.perseting_item_bot).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.perseting_address_edit)).setText("上海市浦东新区");
        tap(dialog, "确定");
        assertTrue(waitFor(() -> rowTexts().get(1).equals("上海市浦东新区")));

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.perset_recycler);
        ((PersonSettingAdapter) recycler.getAdapter()).stuNumber = "2015001";
        row(0).findViewById(R.id.perseting_item_top).performClick();
        assertEquals("学号已设置，不能修改", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the address dialog, which proves the locked tap opened no
        // name dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        ((PersonSettingAdapter) recycler.getAdapter()).stuNumber = null;
        row(0).findViewById(R.id.perseting_item_top).performClick();
        // With stuNumber back to null, the same tap opens the name dialog again.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.person_name_set) != null);
    }
}

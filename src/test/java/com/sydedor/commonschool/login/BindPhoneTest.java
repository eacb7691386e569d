/*
 * Tests the phone binding screen: checking the number, the code countdown on the get-code button,
 * and moving on to the main screen by intent action. Time is advanced with the main looper's
 * shadow clock, so the 60-second countdown runs without real waiting. A second test clicks the
 * toolbar's navigation button and expects the screen to finish without starting anything.
 */
package com.sydedor.commonschool.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Job 30: bind phone checks the number, counts down, goes on to the main screen; back closes it. */
public class BindPhoneTest extends AppTestSupport {

    @Test
    public void checksTheNumberCountsDownAndGoesOnToTheMainScreen() {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        EditText phone = (EditText) bind.findViewById(R.id.bindphone_edit_phone);
        Button getCode = (Button) bind.findViewById(R.id.bindphone_getcode);

        // This ten-digit number starting with 2 is rejected. The error is set on the field, and
        // the button stays enabled with no countdown.
        phone.setText("2380000000");
        getCode.performClick();
        assertEquals("请输入正确的手机号码", String.valueOf(phone.getError()));
        assertTrue(getCode.isEnabled());

        phone.setText("13800000001");
        getCode.performClick();
        // After a valid number and one simulated second, the button is disabled and its text ends
        // with the seconds-remaining suffix. Another 60 seconds restore the label and enable it
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // The login button goes on to the main screen by action, even though no code was entered.
        bind.findViewById(R.id.bindphone_fab_login).performClick();
        Intent main = shadowOf(bind).getNextStartedActivity();
        assertEquals("com.sydedor.commonschool.action.commonschoolactivity", main.getAction());
    }

    @Test
    public void theToolbarBackArrowClosesTheScreen() {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) bind.findViewById(R.id.toolbar);
        // The navigation icon is an ImageButton child of the toolbar, so every ImageButton child
        // is clicked rather than looking the icon up by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(bind.isFinishing());
        assertNull(shadowOf(bind).getNextStartedActivity());
    }
}

/*
 * Starts EmailAuthActivity under Robolectric with only an "email" extra, then checks that the
 * toolbar title is fixed and that the show_text message has that address spliced into it.
 */
package com.sydedor.commonschool.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 32: the e-mail screen tells where the verification mail went. */
public class EmailAuthTest extends AppTestSupport {

    @Test
    public void tellsWhereTheMailWent() {
        // setup() takes the activity through create, start and resume, so the views read below are
        // already filled from the intent's extra.
        EmailAuthActivity email = Robolectric.buildActivity(EmailAuthActivity.class,
                new Intent().putExtra("email", "xiaoming@example.com")).setup().get();
        assertEquals("身份验证", ((Toolbar) email.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("已向xiaoming@example.com发送验证邮件，请查收",
                ((TextView) email.findViewById(R.id.show_text)).getText().toString());
    }
}

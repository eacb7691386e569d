/*
 * Checks the wealth page. It loads the balance and score from the server rather than using the
 * texts in its intent. It starts the recharge screen, the exchange screen and the two log screens
 * with the extras those screens read. It reloads after an exchange returns 1, and on back it
 * returns result 1 itself.
 */
package com.sydedor.commonschool.personalsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.purchase.BuyCourseActivity;
import com.sydedor.commonschool.purchase.BuyTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** Job 15: the wealth page, as the drawer's score row opens it. */
public class WealthTest extends BuyTestSupport {

    @Test
    public void wealthPageShowsTheBalanceAndLeadsToRechargeExchangeAndDetails() {
        signIn();
        // credit sets the server-side U-coin amount rather than adding to it, as the later
        // credit(20) that reads back 20 shows; the score is put on the user's JSON directly.
        credit(30);
        user().addProperty("score", 5);
        Intent open = new Intent("com.sydedor.commonschool.action.PersonalWealthActivity")
                .putExtra("UBNUMBER", "U币 0").putExtra("SCORE", "学分 0");
        PersonalWealthActivity activity = Robolectric.buildActivity(PersonalWealthActivity.class, open).setup().get();
        // The intent still says 0, so seeing 30 proves the page fetched its own figures.
        assertTrue(waitFor(() -> "30".equals(activity.ubNumberText.getText().toString())));
        assertEquals("5", activity.scoreText.getText().toString());

        activity.findViewById(R.id.image_go_to_recharge).performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyCourseActivity.class.getName(), recharge.getComponent().getClassName());
        // Using true as the default makes this check fail unless the page puts false in
        // explicitly.
        assertFalse(recharge.getBooleanExtra("PARAM_BUY_CHARGE", true));

        activity.findViewById(R.id.go_to_exchange).performClick();
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalScoreExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        // The exchange screen receives the loaded balance as bare digits, not the formatted text
        // the page was opened with.
        assertEquals("30", exchange.getStringExtra("UBNUMBER"));

        activity.findViewById(R.id.rlt_Ub).performClick();
        // An empty PAGE_FROM opens the U-coin trade log, the same value TradeTest uses.
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("PAGE_FROM"));
        activity.findViewById(R.id.rlt_myscore).performClick();
        Intent scores = shadowOf(activity).getNextStartedActivity();
        assertEquals(TradeInfoListActivity.class.getName(), scores.getComponent().getClassName());
        assertEquals("score", scores.getStringExtra("PAGE_FROM"));

        // an exchange done (result 1) reloads the balance
        credit(20);
        // Result code 1 for the exchange request makes the page fetch again, which picks up the
        // new amount of 20.
        shadowOf(activity).receiveResult(exchange, 1, null);
        assertTrue(waitFor(() -> "20".equals(activity.ubNumberText.getText().toString())));

        // back tells the main screen to refresh (result 1)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlt_Ub).getVisibility());
    }
}

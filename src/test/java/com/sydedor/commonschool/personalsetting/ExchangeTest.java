/*
 * Opens PersonalScoreExchangeActivity with the user's coin balance from the server state and
 * checks exchanging coins for score. BuyTestSupport supplies credit, user, latestDialog and the
 * dialog checks. credit sets the server-side balance, so a test can change it between opening the
 * screen and confirming. A confirmed exchange sends account/coinScore, finishes with result 1 and
 * moves coins into score on the server; too few coins lead to a top-up offer instead.
 */
package com.sydedor.commonschool.personalsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.purchase.BuyCourseActivity;
import com.sydedor.commonschool.purchase.BuyTestSupport;
import com.sydedor.commonschool.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 16: exchanging U-coins for score. */
public class ExchangeTest extends BuyTestSupport {
    /**
     * Set by open, which each test calls after setting the balance.
     */
    private PersonalScoreExchangeActivity activity;

    @Before
    public void signInFirst() {
        signIn();
    }

    private void open() {
        // UBNUMBER carries the current balance as a string, read from the server's user record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalScoreExchangeActivity.class)
                .putExtra("UBNUMBER", "" + user().get("amt").getAsInt());
        activity = Robolectric.buildActivity(PersonalScoreExchangeActivity.class, intent).setup().get();
        // The exchange options load asynchronously; three grid children mean they have arrived.
        assertTrue(waitFor(() -> activity.gridView != null && activity.gridView.getChildCount() == 3));
    }

    @Test
    public void pickAnOptionConfirmAndTheScoreIsBought() {
        credit(50);
        open();
        assertEquals("10", activity.priceText.getText().toString());
        assertEquals("50 学分", text(activity.gridView.getChildAt(1), R.id.exchange_item_score));
        // Picking the second option, worth 50 score, sets the price to 45 and marks that row as
        // checked.
        activity.gridView.performItemClick(activity.gridView.getChildAt(1), 1, 0);
        assertEquals("45", activity.priceText.getText().toString());
        assertEquals(1, activity.gridView.getCheckedItemPosition());

        activity.findViewById(R.id.btn_exchange).performClick();
        Dialog confirm = latestDialog();
        showsButtonsWhole(confirm, R.id.order_confirm_cancel, R.id.order_confirm_ok);
        assertEquals("45", text(confirm.getWindow().getDecorView(), R.id.order_confirm_total_price));
        // The confirmation shows both the price to pay and the score to be gained.
        assertEquals("50", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        confirm.findViewById(R.id.order_confirm_ok).performClick();
        assertTrue(waitFor(() -> activity.isFinishing()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity).getResultCode());
        BackendServer.Request exchange = server.receivedAt("account/coinScore").get(0);
        // The request carries "2" for the option picked at grid position 1.
        assertEquals("2", exchange.param(""));
        // Worked balance: 50 coins minus the 45 price leaves 5, and the score goes from 0 to 50.
        assertEquals(5, user().get("amt").getAsInt());
        assertEquals(50, user().get("score").getAsInt());
    }

    @Test
    public void tooFewCoinsOffersTheTopUpAndTheStandInRefusesAStaleChoice() {
        // Without any credit the balance is 0, below the option's price, so the button offers a
        // top-up instead of the confirmation.
        open();
        activity.findViewById(R.id.btn_exchange).performClick();
        Dialog dialog = latestDialog();
        assertTrue(shows(dialog, "0"));
        tapPositive(dialog);
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyCourseActivity.class.getName(), recharge.getComponent().getClassName());
        // The top-up opens BuyCourseActivity with PARAM_BUY_CHARGE false, and no exchange request
        // was sent.
        assertFalse(recharge.getBooleanExtra("PARAM_BUY_CHARGE", true));
        assertTrue(server.receivedAt("account/coinScore").isEmpty());

        // enough when the options came, spent since: the stand-in refuses with its message
        credit(10);
        // With 10 coins the screen opens believing the option is affordable; the balance is then
        // cut to 0 on the server, which refuses at confirm time, leaving the screen open and the
        // score unchanged.
        open();
        credit(0);
        activity.findViewById(R.id.btn_exchange).performClick();
        latestDialog().findViewById(R.id.order_confirm_ok).performClick();
        assertTrue(waitFor(() -> "U币余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertEquals(0, user().get("score").getAsInt());
    }
}

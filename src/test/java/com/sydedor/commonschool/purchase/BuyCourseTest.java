/*
 * Covers buying courses with U-coins. BuyButton fetches a channel's course list and the balance.
 * In BuyCourseActivity, a fragment ticks and prices courses, confirms the order and pays through
 * account/pay, or swaps in a ChargeFragment to top up. The first test starts from the main
 * screen's paid recommendation with no balance and walks the top-up path and back. The second
 * enters with course info and a balance loaded by BuyButton, survives a recreate, and pays against
 * a server whose balance is changed between attempts.
 */
package com.sydedor.commonschool.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.sydedor.commonschool.activities.CommonSchoolActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.linklesson.LessonTabActivity;
import com.sydedor.commonschool.model.BuyCourseModel;
import com.sydedor.commonschool.personalsetting.PersonalWealthActivity;
import com.sydedor.commonschool.server.BackendServer;
import com.sydedor.commonschool.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 13: BuyButton's course list and balance, then BuyCourseActivity (tick, totals, pay with U-coins or top up). */
public class BuyCourseTest extends BuyTestSupport {
    /**
     * The course info passed to onBalanceLoaded, later handed on as PARAM_BUY_COURSE_INFO.
     */
    private BuyCourseModel.BuyCourseInfo info;
    /**
     * The balance from the same callback; -1 means the load has not delivered yet.
     */
    private int balance = -1;
    private BuyCourseActivity activity;
    /**
     * Kept so the second test can recreate the activity the way a rotation would.
     */
    private ActivityController<BuyCourseActivity> controller;

    @Before
    public void signInFirst() {
        signIn();
    }

    /** BuyButton as the recommendation dialog uses it: never shown, clicked in code. */
    private void loadWithBuyButton() {
        // The course list is fetched under the base URL stored in this preference, so the request
        // later shows the prefix lesson/1.
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "LINK_LESSON_BASEURL_SP", server.base + "lesson/1/");
        // PersonalWealthActivity serves only as a live host context for the button.
        Activity host = Robolectric.buildActivity(PersonalWealthActivity.class, new Intent()).setup().get();
        BuyButton button = new BuyButton(host);
        button.setOptions(new BuyCallback() {
            @Override
            public void onBalanceLoaded(BuyCourseModel.BuyCourseInfo loaded, int amt) {
                info = loaded;
                balance = amt;
            }

            @Override
            public void onFailed() {
            }
        }, 1, null, null);
        // The click disables the button while the load runs, and the button is enabled again once
        // the callback has delivered info.
        button.performClick();
        assertFalse(button.isEnabled());
        assertTrue(waitFor(() -> info != null));
        assertTrue(button.isEnabled());
    }

    private BuyCourseFragment open(Intent intent) {
        controller = Robolectric.buildActivity(BuyCourseActivity.class, intent).setup();
        activity = controller.get();
        return current();
    }

    private BuyCourseFragment current() {
        // The buy and charge fragments share this container, so the cast only works while the buy
        // fragment is showing.
        return (BuyCourseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.buy_fragment_container);
    }

    private static void tick(BuyCourseFragment fragment, int row) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.buy_course_listview);
        // performItemClick gets the child at the same index as the position; this matches only
        // while the list shows from its first row, as both two-row lists here do.
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    @Test
    public void tooLittleBalanceOffersTheTopUpOfWhatIsMissing() {
        // the main screen's paid recommendation asks, then BuyButton loads the course list and the balance
        CommonSchoolActivity main = Robolectric.buildActivity(CommonSchoolActivity.class).setup().get();
        View home = main.discoveryFragment.homePageFragment.getView();
        assertTrue(waitFor(() -> "勾股定理".equals(text(home, R.id.hot_channer2))));
        home.findViewById(R.id.hot_channer2).performClick();
        tap(latestDialog(), "现在就买");
        Intent buy = waitForStarted(main);
        assertEquals(BuyCourseActivity.class.getName(), buy.getComponent().getClassName());
        // No credit was given, so the balance passed on is 0.
        assertEquals(0, buy.getIntExtra("PARAM_ACCOUNT_BALANCE", -1));
        // Only the recommended course, id 101, is preselected.
        assertEquals(Arrays.asList(101), buy.getIntegerArrayListExtra("PARAM_SELECTED_COURSE"));
        BackendServer.Request list = server.receivedAt("order/courselist").get(0);
        // Method, prefix and two parameters are joined into one string, so a single comparison
        // checks them all.
        assertEquals("GET lesson/1 1 [0]", list.method + " " + list.prefix + " " + list.param("channel_id") + " " + list.param("screen_list_grade"));

        // the recommended course is preselected; the package costs less than its courses together
        BuyCourseFragment fragment = open(buy);
        View view = fragment.getView();
        assertTrue(waitFor(() -> ((ListView) view.findViewById(R.id.buy_course_listview)).getChildCount() == 2));
        // With only the recommended course ticked, the amount to pay is that course's own price of
        // 30, while the package line shows 60.
        assertEquals("60 U币", text(view, R.id.buy_course_total_price));
        assertEquals("打包价：", text(view, R.id.buy_course_price_name));
        assertEquals("30 U币", text(view, R.id.buy_course_to_pay_text));
        assertEquals("一中网校", text(view, R.id.buy_course_name));
        assertEquals("北京市第一中学", text(view, R.id.buy_course_subname));
        assertEquals("勾股定理", text(((ListView) view.findViewById(R.id.buy_course_listview)).getChildAt(0), R.id.buy_course_item_name));
        // ticking the other course too costs the channel price, not the sum
        tick(fragment, 1);
        // Worked totals: the two courses cost 30 and 40, which is 70 together, but with both
        // ticked the package price of 60 is charged, and the select-all box is set.
        assertEquals("60 U币", text(view, R.id.buy_course_to_pay_text));
        assertTrue(((CheckBox) view.findViewById(R.id.buy_course_select_all)).isChecked());
        tick(fragment, 0);
        // Unticking the first course leaves the second alone at 40, and the select-all box clears.
        assertEquals("40 U币", text(view, R.id.buy_course_to_pay_text));
        assertFalse(((CheckBox) view.findViewById(R.id.buy_course_select_all)).isChecked());

        view.findViewById(R.id.buy_course_ok).performClick();
        Dialog dialog = latestDialog();
        // With a balance of 0, the confirm button offers a top-up instead of the order
        // confirmation.
        assertTrue(shows(dialog, "您还有 0 U币，余额不足，是否去充值？"));
        tap(dialog, "去充值");
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.buy_fragment_container) instanceof ChargeFragment));
        ChargeFragment charge = (ChargeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.buy_fragment_container);
        // The charge fragment receives the shortfall: 40 needed minus 0 held.
        assertEquals(40, charge.ucoinToPay);
        // the 10 U-coin option is too small: the 60 one is checked
        assertTrue(waitFor(() -> charge.amountGrid.getChildCount() == 3));
        GridView grid = charge.amountGrid;
        assertFalse(grid.getChildAt(0).isEnabled());
        // Options below the shortfall are disabled, and the first one that covers it, at position
        // 1, is checked.
        assertEquals(1, grid.getCheckedItemPosition());
        // Nothing is paid on the way to topping up.
        assertTrue(server.receivedAt("account/pay").isEmpty());

        // back returns to the buy screen; back there asks before leaving
        activity.onBackPressed();
        // Back from the charge fragment pops it and puts the buy fragment back in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.buy_fragment_container) instanceof BuyCourseFragment);
        // the rebuilt screen keeps the ticks and their total: both ticked cost the channel price, there and back
        ListView rebuilt = (ListView) fragment.getView().findViewById(R.id.buy_course_listview);
        assertTrue(waitFor(() -> rebuilt.getChildCount() == 2));
        // Before this tick only the second course was ticked; ticking the first as well makes both
        // ticked, priced at 60.
        tick(fragment, 0);
        fragment.getView().findViewById(R.id.buy_course_ok).performClick();
        tap(latestDialog(), "去充值");
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.buy_fragment_container) instanceof ChargeFragment));
        activity.onBackPressed();
        // The total of 60 survives a second trip to the charge screen and back.
        assertEquals("60 U币", text(fragment.getView(), R.id.buy_course_to_pay_text));
        activity.onBackPressed();
        // Back on the buy screen asks first; answering yes finishes the activity.
        tap(latestDialog(), "是");
        assertTrue(activity.isFinishing());

        // a paid purchase marks the recommendation bought: it opens the course from then on
        shadowOf(main).receiveResult(buy, Activity.RESULT_OK, null);
        home.findViewById(R.id.hot_channer2).performClick();
        Intent course = waitForStarted(main);
        assertEquals(LessonTabActivity.class.getName(), course.getComponent().getClassName());
        assertTrue(course.getBooleanExtra("PARAM_IS_BOUGHT", false));
    }

    @Test
    public void enoughBalancePaysTheChannelPriceAndTheStandInChecksTheBalance() {
        credit(100);
        loadWithBuyButton();
        // BuyButton reports the balance of 100 set just above.
        assertEquals(100, balance);
        // the whole channel, as BuyCourseCallback asks for it without a recommended course
        BuyCourseFragment fragment = open(new Intent(RuntimeEnvironment.getApplication(), BuyCourseActivity.class)
                .putExtra("PARAM_BUY_COURSE_INFO", info).putExtra("PARAM_ACCOUNT_BALANCE", balance).putExtra("PARAM_ENTER_TYPE", 1));
        // Enter type 1 with no selected course ticks the whole channel, so the amount to pay is
        // the package price of 60.
        assertEquals("60 U币", text(fragment.getView(), R.id.buy_course_to_pay_text));
        // turned (recreated), the screen comes back once, as it was
        activity = controller.recreate().get();
        // Recreating must not add a second buy fragment, so exactly one back stack entry remains;
        // current() reads the new fragment because the old view is gone.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        View view = current().getView();
        assertEquals("60 U币", text(view, R.id.buy_course_to_pay_text));

        view.findViewById(R.id.buy_course_ok).performClick();
        Dialog confirm = latestDialog();
        showsButtonsWhole(confirm, R.id.order_confirm_cancel, R.id.order_confirm_ok);
        // The confirmation lists both courses and the total of 60.
        assertEquals("60", text(confirm.getWindow().getDecorView(), R.id.order_confirm_total_price));
        assertEquals(2, ((ListView) confirm.findViewById(R.id.order_confirm_listview)).getAdapter().getCount());
        confirm.findViewById(R.id.order_confirm_cancel).performClick();
        assertFalse(confirm.isShowing());
        // Cancel only closes the dialog; no payment request is sent.
        assertTrue(server.receivedAt("account/pay").isEmpty());

        // the stand-in holds less than the balance the screen was given: it refuses to pay
        credit(50);
        view.findViewById(R.id.buy_course_ok).performClick();
        latestDialog().findViewById(R.id.order_confirm_ok).performClick();
        assertTrue(waitFor(() -> "支付失败。。。".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        // The server now holds 50 while the screen still believes it holds 100. The screen still
        // sends the payment, the server refuses it, the screen stays open and the server's amount
        // stays 50.
        assertEquals(50, user().get("amt").getAsInt());

        credit(100);
        view.findViewById(R.id.buy_course_ok).performClick();
        Dialog again = latestDialog();
        again.findViewById(R.id.order_confirm_ok).performClick();
        assertTrue(waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        // A paid order finishes the activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("com.sydedor.commonschool.personal.balance.REFRESH",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // Index 1 is the successful payment; index 0 is the refused one.
        BackendServer.Request pay = server.receivedAt("account/pay").get(1);
        // Pay type 1, school 1 and an amount of 60, the package price rather than the sum of 70.
        assertEquals("1 1 60", pay.param("payType") + " " + pay.param("schoolId") + " " + pay.param("amt"));
        // The resource parameter is JSON text that names both resources, 801 and 802.
        assertTrue(pay.param("resource").contains("\"resourceId\":801") && pay.param("resource").contains("\"resourceId\":802"));
        assertEquals(40, user().get("amt").getAsInt());
        // The server charged 60 from 100, which leaves 40, and logged the trade as -60 at the head
        // of the trades array.
        assertEquals(-60, server.state.getAsJsonArray("trades").get(0).getAsJsonObject().get("amt").getAsInt());
    }
}

/*
 * Drives the U-coin top-up through BuyCourseActivity: ChargeFragment lists three amounts and one
 * payment row, tapping the row posts account/pay and swaps in AlipayFragment, and its pay button
 * asks PayTask and then, on a paid answer, sends account/getOrderResult. Each test reads the
 * server's recorded requests and the user's balance to check what reached the backend, and the
 * toast, dialogs and activity result to check what the user sees. PayTask's answer is static, so
 * it is put back after every test.
 */
package com.sydedor.commonschool.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.purchase.alipay.AlipayFragment;
import com.sydedor.commonschool.server.BackendServer;
import com.sydedor.commonschool.server.PurchaseEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the U-coin top-up, ChargeFragment then AlipayFragment, and the order check's result codes. */
public class ChargeTest extends BuyTestSupport {
    /**
     * The PayTask answer under which the app goes on to the order check; without it the pay ends
     * as failed before any check is sent.
     */
    private static final String SDK_PAID = "resultStatus={9000};memo={};result={}";
    private BuyCourseActivity activity;

    @Before
    public void signInFirst() {
        signIn();
    }

    @After
    public void payServiceAnswersUnpaidAgain() {
        // PayTask's answer is static and outlives the test, so it is reset to null here or the
        // next test would start on the paid path.
        PayTask.answer(null);
    }

    /** Opens the top-up as the wealth page does, and waits for the amounts. */
    private ChargeFragment openCharge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCourseActivity.class).putExtra("PARAM_BUY_CHARGE", false);
        activity = Robolectric.buildActivity(BuyCourseActivity.class, intent).setup().get();
        ChargeFragment charge = (ChargeFragment) current();
        // The grid fills from a server reply after setup, so the test waits for all three cells
        // before touching one.
        assertTrue(waitFor(() -> charge.amountGrid.getChildCount() == 3));
        return charge;
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.buy_fragment_container);
    }

    /** Picks the amount and the Alipay row; waits for the Alipay screen. */
    private AlipayFragment payWith(ChargeFragment charge, int amount) {
        GridView grid = charge.amountGrid;
        // The position doubles as the child index, which holds only while every cell is on screen,
        // as all three are here.
        grid.performItemClick(grid.getChildAt(amount), amount, 0);
        return alipay(charge);
    }

    /** Taps the Alipay row for the checked amount; waits for the Alipay screen. */
    private AlipayFragment alipay(ChargeFragment charge) {
        ListView options = (ListView) charge.getView().findViewById(R.id.charge_lv_pay_option);
        assertTrue(waitFor(() -> options.getChildCount() == 1));
        options.performItemClick(options.getChildAt(0), 0, 0);
        // The switch to AlipayFragment follows the account/pay reply, so it is awaited rather than
        // read at once.
        assertTrue(waitFor(() -> current() instanceof AlipayFragment));
        return (AlipayFragment) current();
    }

    private String lastTransNo() {
        // Derived from the number of orders in the server's state: with two orders it gives
        // T100002. It names the newest order only after account/pay has created it.
        return "T" + (100000 + server.state.getAsJsonArray("orders").size());
    }

    @Test
    public void topUpReachesAlipayWhichAnswersUnpaid() {
        ChargeFragment charge = openCharge();
        // Cell 0 shows 10 U币 and cell 1 sells for 6 元; with nothing picked yet, cell 0 starts
        // checked.
        assertEquals("10 U币", text(charge.amountGrid.getChildAt(0), R.id.charge_amount_ucoin));
        assertEquals("售价：6 元", text(charge.amountGrid.getChildAt(1), R.id.charge_amount_rmb));
        assertEquals(0, charge.amountGrid.getCheckedItemPosition());

        AlipayFragment alipay = payWith(charge, 1);
        BackendServer.Request pay = server.receivedAt("account/pay").get(0);
        // Picking cell 1 sends coinId 2 with amt 60, together with payType 2 and channel 1, and
        // the Alipay screen shows the same 6 元.
        assertEquals("2 1 2 60", pay.param("payType") + " " + pay.param("channel") + " " + pay.param("coinId") + " " + pay.param("amt"));
        assertEquals("6 元", text(alipay.getView(), R.id.alipay_product_price));

        // PayTask has no answer here, so the pay fails: the activity finishes cancelled, no order
        // check is sent and the balance stays 0.
        alipay.getView().findViewById(R.id.alipay_pay).performClick();
        assertTrue(waitFor(() -> activity.isFinishing()));
        assertEquals("支付失败。。。", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(server.receivedAt("account/getOrderResult").isEmpty());
        assertEquals(0, user().get("amt").getAsInt());
    }

    @Test
    public void orderCheckAnswersEachResultCode() {
        // The SDK answers paid for all four passes; they differ only in what the server is told to
        // answer for the newest order.
        PayTask.answer(SDK_PAID);
        // the payment service has not confirmed the order: failed
        payWith(openCharge(), 0).getView().findViewById(R.id.alipay_pay).performClick();
        assertTrue(waitFor(() -> activity.isFinishing()));
        BackendServer.Request check = server.receivedAt("account/getOrderResult").get(0);
        // The check carries user 1001 and the number of the order just created.
        assertEquals("1001 " + lastTransNo(), check.param("userId") + " " + check.param("transNo"));
        assertEquals("支付失败。。。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user().get("amt").getAsInt());

        // processing: a dialog, then the screen closes unpaid
        AlipayFragment alipay = payWith(openCharge(), 0);
        // answerOrder must follow payWith, because lastTransNo names the new order only after
        // account/pay has added it.
        PurchaseEndpoints.answerOrder(server, lastTransNo(), PurchaseEndpoints.PROCESSING);
        alipay.getView().findViewById(R.id.alipay_pay).performClick();
        assertTrue(waitFor(() -> shows(latestDialog(), "订单正在处理，请等待消息通知结果。")));
        // The screen finishes only once the dialog is dismissed, so finishing is checked after the
        // tap.
        tap(latestDialog(), "确定");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // abnormal: the order number to quote to the service
        alipay = payWith(openCharge(), 0);
        PurchaseEndpoints.answerOrder(server, lastTransNo(), PurchaseEndpoints.ABNORMAL);
        alipay.getView().findViewById(R.id.alipay_pay).performClick();
        assertTrue(waitFor(() -> shows(latestDialog(), "订单号：" + lastTransNo())));
        assertTrue(shows(latestDialog(), "支付失败，请联系客服！"));

        // paid: the U-coins are credited and the balance screens are told
        alipay = payWith(openCharge(), 0);
        PurchaseEndpoints.answerOrder(server, lastTransNo(), PurchaseEndpoints.PAID);
        alipay.getView().findViewById(R.id.alipay_pay).performClick();
        assertTrue(waitFor(() -> activity.isFinishing()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only the paid pass credits the balance: cell 0 gives 10 U币, so it goes from 0 to 10.
        assertEquals(10, user().get("amt").getAsInt());
    }

    @Test
    public void anOrderIsPaidOnlyForItsOwnAmountAndNothingIsPaidWhenNoAmountSuffices() {
        ChargeFragment charge = openCharge();
        // Picks cell 2, then goes back; the charge screen is rebuilt and refills its grid.
        payWith(charge, 2);
        activity.onBackPressed();
        assertTrue(current() instanceof ChargeFragment);
        assertTrue(waitFor(() -> ((ChargeFragment) current()).amountGrid.getChildCount() == 3));
        // the first amount is checked again: a new order for it, at its price
        assertEquals(0, ((ChargeFragment) current()).amountGrid.getCheckedItemPosition());
        // A new order for cell 0 (coinId 1, 1 元), so the second pay request does not reuse cell
        // 2's amount.
        AlipayFragment alipay = alipay((ChargeFragment) current());
        assertEquals(2, server.receivedAt("account/pay").size());
        assertEquals("1", server.receivedAt("account/pay").get(1).param("coinId"));
        assertEquals("1 元", text(alipay.getView(), R.id.alipay_product_price));

        // more U-coins missing than any amount gives: nothing is checked, and the Alipay row sends nothing
        activity.onAmountSelected(500);
        assertTrue(waitFor(() -> current() instanceof ChargeFragment && ((ChargeFragment) current()).amountGrid.getChildCount() == 3));
        ChargeFragment tooSmall = (ChargeFragment) current();
        assertFalse(tooSmall.amountGrid.getChildAt(2).isEnabled());
        assertEquals(-1, tooSmall.amountGrid.getCheckedItemPosition());
        ListView options = (ListView) tooSmall.getView().findViewById(R.id.charge_lv_pay_option);
        assertTrue(waitFor(() -> options.getChildCount() == 1));
        options.performItemClick(options.getChildAt(0), 0, 0);
        assertTrue(current() instanceof ChargeFragment);
        assertEquals(2, server.receivedAt("account/pay").size());

        // a pay reply without its order data counts as a failed payment
        new ChargeAlipayCallback(tooSmall).onDataSuccess(200, null, "{\"code\":\"1000\",\"msg\":\"成功\"}", null);
        assertEquals("支付失败。。。", ShadowToast.getTextOfLatestToast());
    }
}

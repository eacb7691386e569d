/*
 * Hosts the purchase flow in one fragment container. The launch intent picks the first screen:
 * either a BuyCourseFragment built from the course info, balance, enter type and selected courses,
 * or a ChargeFragment with amount 0. Later screens come through the listener methods. A chosen
 * charge amount replaces the screen with a new ChargeFragment, and an Alipay channel replaces it
 * with an AlipayFragment. Each screen is pushed onto the back stack, which onBackPressed pops
 * until only one entry remains and then asks whether to quit.
 */
package com.sydedor.commonschool.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.BuyCourseModel;
import com.sydedor.commonschool.purchase.alipay.AlipayFragment;

public class BuyCourseActivity extends BaseActivity implements
        ChargeAmountListener, BuyCourseListener {

    private boolean buyCharge;
    private BuyCourseFragment buyFragment;
    private Fragment payFragment;
    private ChargeFragment chargeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_course);

        if (getIntent() == null)
            throw new IllegalArgumentException(
                    "must call this activity with proper argument!");
        // When PARAM_BUY_CHARGE is missing it defaults to true, so the course purchase screen is
        // the default start.
        buyCharge = getIntent().getBooleanExtra(
                "PARAM_BUY_CHARGE", true);
        // A recreated activity gets its screens and their back stack back from the fragment manager.
        if (savedInstanceState != null)
            return;

        if (buyCharge) {
            BuyCourseModel.BuyCourseInfo info = (BuyCourseModel.BuyCourseInfo) getIntent()
                    .getSerializableExtra("PARAM_BUY_COURSE_INFO");
            // Without course info the activity finishes and shows a toast instead of opening a
            // purchase screen.
            if (info == null) {
                finish();
                Toast.makeText(this, "出错啦。。", Toast.LENGTH_SHORT).show();
            } else {
                buyFragment = BuyCourseFragment.newInstance(info, getIntent()
                                .getIntExtra("PARAM_ACCOUNT_BALANCE", 0),
                        getIntent().getIntExtra("PARAM_ENTER_TYPE", 0),
                        getIntent().getIntegerArrayListExtra("PARAM_SELECTED_COURSE"));
                // Putting the first screen on the back stack makes the count 1, which
                // onBackPressed treats as the last screen.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.buy_fragment_container, buyFragment)
                        .addToBackStack("FRAGMENT_NAME_BUY_COURSE")
                        .commit();
            }
        } else {
            chargeFragment = ChargeFragment.newInstance(0);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.buy_fragment_container, chargeFragment)
                    .addToBackStack("FRAGMENT_NAME_CHARGE")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // With two or more entries, back returns to the previous screen. With one entry it shows a
        // dialog whose answer goes to QuitConfirmCallback instead of leaving at once.
        if (1 < manager.getBackStackEntryCount()) {
            manager.popBackStackImmediate();
        } else {
            new MaterialDialog.Builder(this)
                    .title("是否放弃购买？")
                    .positiveText("是")
                    .negativeText("否")
                    .callback(new QuitConfirmCallback(this))
                    .show();
        }
    }

    @Override
    public void onAmountSelected(int ucoin) {
        // The chosen amount becomes the new ChargeFragment's argument, where the first
        // ChargeFragment from onCreate got 0.
        chargeFragment = ChargeFragment.newInstance(ucoin);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.buy_fragment_container, chargeFragment)
                .addToBackStack("FRAGMENT_NAME_CHARGE").commit();
    }

    @Override
    public void onChannelSelected(PayChannel payChannel, int amount,
                                  String payInfo, String transactionNo) {
        // Only ALIPAY opens a payment screen; any other channel leaves the current screen in
        // place.
        switch (payChannel) {
            case ALIPAY:
                payFragment = AlipayFragment.newInstance(amount, payInfo, transactionNo);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.buy_fragment_container, payFragment)
                        .addToBackStack("FRAGMENT_NAME_ALIPAY")
                        .commit();
                break;
            default:
                break;
        }
    }
}

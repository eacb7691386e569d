/*
 * Shows top-up options for U coins. Each time the view is created it posts /account/coinInfo.
 * ChargeResponseHandler stores the returned options and calls setupOptionViews, which fills the
 * amount grid and the pay-channel list and preselects an amount. submitPayment passes an existing
 * payResult with result 30307 straight to the host listener. Otherwise it posts /account/pay for
 * the checked amount. The host activity must implement ChargeAmountListener.
 */
package com.sydedor.commonschool.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.fragments.BaseFragment;
import com.sydedor.commonschool.model.ChargeOption;
import com.sydedor.commonschool.model.PayResult;
import com.sydedor.commonschool.util.NetworkUtil;

import java.util.List;

public class ChargeFragment extends BaseFragment {
    private static final String ARG_UCOIN_TO_PAY = "ARG_UCOIN_TO_PAY";
    List<ChargeOption> chargeOptions;
    GridView amountGrid;
    private ListView optionList;
    Context context;
    ChargeAmountListener listener;
    /**
     * The names and icons are parallel arrays: entry i of one goes with entry i of the other.
     */
    String[] payOptionNames = {"支付宝"};
    int[] payOptionIcons = {R.drawable.pay_option_alipay};
    /**
     * The coin amount the caller needs. It is used only to preselect an amount in
     * setupOptionViews.
     */
    int ucoinToPay;
    PayResult payResult;
    private AdapterView.OnItemClickListener itemClickListener;

    public ChargeFragment() {
        // Required empty public constructor
    }

    public static ChargeFragment newInstance(int ucoinToPay) {
        ChargeFragment fragment = new ChargeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_UCOIN_TO_PAY, ucoinToPay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ChargeAmountListener)) {
            throw new IllegalArgumentException("activity must implements ChargeListener!!!");
        }
        context = activity;
        listener = (ChargeAmountListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the arguments are read; no saved instance state is restored here.
        if (getArguments() != null) {
            ucoinToPay = getArguments().getInt(ARG_UCOIN_TO_PAY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge, container, false);
        amountGrid = (GridView) view.findViewById(R.id.charge_gv_pay_amount);
        optionList = (ListView) view.findViewById(R.id.charge_lv_pay_option);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("U币充值");
        ((BaseActivity) context).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new ChargeBackClickListener(ChargeFragment.this));
        // The options are fetched again each time the view is created.
        loadChargeOptions();
        return view;
    }

    private void loadChargeOptions() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            requestPost(context, ApiUrls.universalEntrance, "/account/coinInfo", params, new ChargeResponseHandler(ChargeFragment.this));
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run only after chargeOptions has been set. ChargeResponseHandler calls it once the
     * option list is parsed and not null.
     */
    final void setupOptionViews() {
        amountGrid.setAdapter(new ChargeAmountAdapter(ChargeFragment.this));
        // Single choice mode makes getCheckedItemPosition return the one chosen amount, which
        // submitPayment relies on.
        amountGrid.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        optionList.setAdapter(new ChargeOptionAdapter(ChargeFragment.this));
        if (null == itemClickListener)
            itemClickListener = new ChargeItemClickListener(ChargeFragment.this);
        amountGrid.setOnItemClickListener(itemClickListener);
        optionList.setOnItemClickListener(itemClickListener);
        // The check is reset below: an order made for another amount is not paid for this one.
        payResult = null;
        // Checks the first option, in list order, whose amt covers ucoinToPay. For example, amts
        // 10, 50 and 100 with ucoinToPay 30 check index 1.
        for (int i = 0; i < chargeOptions.size(); i++) {
            if (ucoinToPay <= chargeOptions.get(i).getAmt()) {
                amountGrid.setItemChecked(i, true);
                break;
            }
        }
    }

    final void submitPayment() {
        // No amount is checked when every option is below ucoinToPay: there is nothing to pay.
        if (amountGrid.getCheckedItemPosition() < 0)
            return;
        // A payResult with result 30307 is passed straight to the listener, with the checked
        // option's price, and no new request is sent.
        if (payResult != null && 30307 == payResult.getResult()) {
            if (listener != null)
                listener.onChannelSelected(PayChannel.ALIPAY,
                        chargeOptions.get(amountGrid.getCheckedItemPosition()).getPrice(),
                        payResult.getInvoke(), payResult.getTransNo());
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                RequestParams params = new RequestParams();
                params.put("channel", 1);
                params.put("payType", 2);
                // coinId and amt both come from the checked option. The server receives amt, while
                // onChannelSelected is given price.
                params.put("coinId", chargeOptions.get(amountGrid.getCheckedItemPosition()).getId());
                params.put("amt", chargeOptions.get(amountGrid.getCheckedItemPosition()).getAmt());

                requestPost(context, ApiUrls.universalEntrance, "/account/pay",
                        params, new ChargeAlipayCallback(this));

            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from outside this class to report a failed payment.
     */
    final void showPayFailed() {
        Toast.makeText(context, "支付失败。。。", Toast.LENGTH_SHORT).show();
    }
}

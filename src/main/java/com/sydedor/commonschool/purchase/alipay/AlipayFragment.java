/*
 * Shows the amount and a pay button, runs the Alipay SDK payment on a background thread, then asks
 * the server for the order's result. newInstance packs amount, payInfo and transaction number into
 * arguments, and onCreate reads them back. The button calls startPay, whose PayRunnable posts the
 * SDK result to handler. AlipayHandler then calls checkPayResult or onPayFailed, and
 * CheckPayResultCallback settles the outcome.
 */
package com.sydedor.commonschool.purchase.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.fragments.BaseFragment;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.PreferenceUtil;

public class AlipayFragment extends BaseFragment {

	/**
	 * Message.what values that AlipayHandler switches on; PayRunnable sends SDK_PAY_FLAG.
	 */
	static final int SDK_PAY_FLAG = 1;

	static final int SDK_CHECK_FLAG = 2;

	/**
	 * 要支付的金额，人民币元为单位
	 */
	private int rmbToPay;

	private static final String ARG_RMB_TO_PAY = "ARG_RMB_TO_PAY";

	private static final String ARG_PAYINFO = "ARG_PAYINFO";

	private static final String ARG_TRANSACTION_NO = "ARG_TRANSACTION_NO";

	String payInfo;
	private String sign;
	String transactionNo;

	/**
	 * Set in onAttach; it is the Context for network checks, preferences, requests and toasts,
	 * including those from AlipayHandler and CheckPayResultCallback.
	 */
	Context activity;

	public AlipayFragment() {
	}

	/**
	 * 通过字符串构建一个支付宝支付页面
	 * 
	 * @param priceOfYuan
	 *            要支付的金额，人民币元为单位
	 * @param payInfo
	 *            这是一个长字符串，供支付宝支付时使用
	 * @param transactionNo
	 *            用于请求获取支付结果
	 * @return 类型为AlipayFragment的实例
	 */
	public static AlipayFragment newInstance(int priceOfYuan, String payInfo, String transactionNo) {
		AlipayFragment fragment = new AlipayFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_RMB_TO_PAY, priceOfYuan);
		args.putString(ARG_PAYINFO, payInfo);
		args.putString(ARG_TRANSACTION_NO, transactionNo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be built through newInstance; the bare constructor leaves no arguments
		// and fails here.
		if (getArguments() == null) {
			throw new IllegalArgumentException("call this fragment with proper arguments.");
		}
		rmbToPay = getArguments().getInt(ARG_RMB_TO_PAY);
		payInfo = getArguments().getString(ARG_PAYINFO);
		transactionNo = getArguments().getString(ARG_TRANSACTION_NO);

		/**
		 * 这里需要取出payInfo中的sign字段
		 */
		String splitter = "&";
		// Split on '&', a pair such as sign="abc" gives sign abc. Only the first match is taken,
		// and if no pair matches, sign stays null.
		String[] separatedPayInfo = payInfo.split(splitter);
		for (String pair : separatedPayInfo) {
			if (pair != null) {
				if (pair.startsWith("sign=\"") && pair.endsWith("\"")) {
					sign = pair.substring("sign=\"".length(), pair.length() - 1);
					break;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_alipay, container, false);
		final TextView priceTextView = (TextView) rootView.findViewById(R.id.alipay_product_price);
		priceTextView.setText(String.valueOf(rmbToPay) + " 元");

		rootView.findViewById(R.id.alipay_pay).setOnClickListener(new PayClickListener(this));

		return rootView;
	}

	/**
	 * call alipay sdk to pay.
	 */
	final void startPay() {
		// The SDK call runs on a new thread, and its result comes back through handler to the
		// thread that created it.
		Runnable payRunnable = new PayRunnable(this);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	Handler handler = new AlipayHandler(this);

	final void checkPayResult() {
		if (NetworkUtil.isNetworkAvailable(activity)) {

			RequestParams params = new RequestParams();
			// The user id comes from the stored "uid" preference, or null if absent; together with
			// transNo it identifies the order to query.
			params.put("userId", PreferenceUtil.getString(activity, "uid", null));
			params.put("transNo", transactionNo);
			requestPost(activity, ApiUrls.universalEntrance, "/account/getOrderResult", params, new CheckPayResultCallback(
					this));

		} else {
			// Without network only a toast is shown and the activity stays open; getActivity is
			// checked because the fragment may be detached.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Closes the purchase screen with RESULT_CANCELED, so the caller sees the payment as not
	 * completed.
	 */
	final void onPayFailed() {
		Toast.makeText(activity, "支付失败。。。", Toast.LENGTH_SHORT).show();
		getActivity().setResult(Activity.RESULT_CANCELED);
		getActivity().finish();
	}

}

/*
 * Receives messages on the thread that created it and routes the Alipay SDK outcome to the
 * fragment. A pay message becomes either a server check or a failure.
 */
package com.sydedor.commonschool.purchase.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydedor.commonschool.util.LogUtil;

class AlipayHandler extends Handler {
	final AlipayFragment fragment;

	AlipayHandler(AlipayFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unused")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AlipayFragment.SDK_PAY_FLAG: {
			LogUtil.log(AlipayFragment.class.getSimpleName(), "alipay return = " + msg.obj);
			// msg.obj is the raw string PayRunnable got from PayTask.pay; AlipayResult extracts
			// the status from it.
			AlipayResult payResult = new AlipayResult((String) msg.obj);

			String resultStatus = payResult.getResultStatus();

			if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
				// 状态为 9000 或 8000 时再向服务器查询订单结果
				fragment.checkPayResult();
			} else {
				fragment.onPayFailed();
			}
			break;
		}
		case AlipayFragment.SDK_CHECK_FLAG: {
			Toast.makeText(fragment.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}
}

/*
 * Interprets the server's order-result reply after Alipay returns. Depending on the code, it
 * finishes the activity with RESULT_OK and a balance-refresh broadcast, shows a dialog whose
 * button closes it with RESULT_CANCELED, or reports failure. Network failures and error replies
 * also go to onPayFailed.
 */
package com.sydedor.commonschool.purchase.alipay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PayResultAlipay;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class CheckPayResultCallback extends JsonResponseHandler {
	final AlipayFragment fragment;

	CheckPayResultCallback(AlipayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataSuccess(int statusCode, Header[] headers, String content, String message) {
		LogUtil.log(AlipayFragment.class.getSimpleName(), "checkPayResult() onSuccess = " + content);

		ModelGenericItem<PayResultAlipay> payResultData = (ModelGenericItem<PayResultAlipay>) fromJson(content,
				new PayResultAlipayTypeToken(this).getType());
		PayResultAlipay payResultItem = payResultData.getData();
		boolean isPaySuccess = false;
		// Only 30307 counts as success; the two dialog cases leave the activity open until the
		// user confirms.
		switch (payResultItem.getResult()) {
		case 30307: {
			isPaySuccess = true;
			break;
		}

		case -30352:// 处理中
			new MaterialDialog.Builder(fragment.activity).title("订单正在处理，请等待消息通知结果。").positiveText("确定")
					.callback(new ProcessingDialogCallback(this)).show();
			break;
		case -30351:// 支付失败
			fragment.onPayFailed();
			break;
		case -30353:// 异常
			new MaterialDialog.Builder(fragment.activity).title("支付失败，请联系客服！").content(String.format("订单号：%s", fragment.transactionNo))
					.positiveText("确定").callback(new ContactServiceDialogCallback(this)).show();
			break;
		// Any other code does nothing: no toast, no dialog, and the activity stays open.
		default:
			break;
		}
		if (isPaySuccess) {
			Toast.makeText(fragment.activity, "支付成功", Toast.LENGTH_SHORT).show();
			// 发送广播刷新余额
			Intent refreshIntent = new Intent();
			// Any receiver registered for this action string is told to refresh the balance.
			refreshIntent.setAction("com.sydedor.commonschool.personal.balance.REFRESH");
			fragment.getActivity().sendBroadcast(refreshIntent);
			// RESULT_OK is the only success signal the caller gets from this flow.
			fragment.getActivity().setResult(Activity.RESULT_OK);
			fragment.getActivity().finish();
		}
	}

	@Override
	public void onDataFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
		LogUtil.log(AlipayFragment.class.getSimpleName(), "checkPayResult() onFailure = " + content);
		fragment.onPayFailed();
	}

	@Override
	public void onError(int statusCode, Header[] headers, String content) {
		LogUtil.log(AlipayFragment.class.getSimpleName(), "checkPayResult() onError = " + content);
		fragment.onPayFailed();
	}
}

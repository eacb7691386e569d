/*
 * Handles the reply to the course payment POST. It always dismisses the confirmation dialog, then
 * parses the body into ModelGenericItem<PayResult> with PayResultTypeToken. A result of 30307
 * counts as success: it shows a toast, broadcasts a balance refresh, sets RESULT_OK and finishes
 * the activity. Any other result, failure or error shows the fragment's failure toast.
 */
package com.sydedor.commonschool.purchase;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PayResult;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class PayResponseHandler extends JsonResponseHandler {
    final BuyCourseFragment fragment;
    final MaterialDialog dialog;

    PayResponseHandler(BuyCourseFragment buyCourseFragment, MaterialDialog dialog) {
        this.fragment = buyCourseFragment;
        this.dialog = dialog;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String content,
                              String charsetName) {
        LogUtil.d("BuyCourseFragment", "pay onSuccess: " + content);
        // The dialog is dismissed before parsing, so it closes whatever the result is.
        dialog.dismiss();
        ModelGenericItem<PayResult> res = fromJson(content,
                new PayResultTypeToken(PayResponseHandler.this).getType());
        if (30307 == res.getData().getResult()) {
            Toast.makeText(fragment.context,
                    "支付成功", Toast.LENGTH_SHORT).show();
            // update account balance
            Intent intent = new Intent();
            // A broadcast with this action is sent to ask for the account balance to be refreshed.
            intent.setAction("com.sydedor.commonschool.personal.balance.REFRESH");
            fragment.getActivity().sendBroadcast(intent);
            // The result is set before finish, so it reaches the activity that started this one.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        } else {
            fragment.showPayFailed();
        }
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers,
                              String content, Throwable error) {
        LogUtil.d("BuyCourseFragment", "pay onFailure: " + content);
        dialog.dismiss();
        // Failure and error paths are handled the same way: the dialog is dismissed and the
        // failure toast is shown.
        fragment.showPayFailed();

    }

    @Override
    public void onError(int statusCode, Header[] headers,
                         String content) {
        LogUtil.d("BuyCourseFragment", "pay onError: " + content);

        dialog.dismiss();
        fragment.showPayFailed();

    }
}

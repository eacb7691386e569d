// Stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt). It answers unpaid: the user
// cancelled (6001). Only a test's own call to answer() may give another result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static String answer = CANCELLED;

    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments; Alipay's SDK runs the payment itself.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }

    public static void answer(String result) {
        answer = result == null ? CANCELLED : result;
    }
}

// Stand-in for the WeChat SDK's WXAPIFactory (a sign-in and sharing service, not rebuilt): its API registers
// nothing anywhere.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always false; WeChat's SDK returns true when registered.
                return false;
            }
        };
    }
}

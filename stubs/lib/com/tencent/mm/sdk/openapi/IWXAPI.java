// Stand-in for the WeChat SDK's IWXAPI (a sign-in and sharing service, not rebuilt).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}

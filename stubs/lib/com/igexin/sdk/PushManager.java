// Stand-in for the Getui push SDK's PushManager (a push service, not rebuilt): keeps the on/off switch only.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean turnedOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public void turnOnPush(Context context) {
        turnedOn = true;
    }

    public String getClientid(Context context) {
        // Always null; Getui returns the client id after registering.
        return null;
    }
}

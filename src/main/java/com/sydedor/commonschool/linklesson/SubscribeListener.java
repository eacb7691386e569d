package com.sydedor.commonschool.linklesson;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Takes the same arguments as UnsubscribeListener. The type is sent as actionId.
 */
interface SubscribeListener {
    void subscribe(View view, int i, String str, int i2, TextView textView, Button button);
}

// Short name under which the app calls loopj's RequestHandle; hands on to it.
package com.b.a.a;

import com.loopj.android.http.RequestHandle;

public class y {
    private final RequestHandle handle;

    y(RequestHandle handle) {
        this.handle = handle;
    }

    public boolean a(boolean mayInterruptIfRunning) {
        return handle.cancel(mayInterruptIfRunning);
    }
}

// Short name under which the app calls loopj's ResponseHandlerInterface.
package com.b.a.a;

import com.loopj.android.http.ResponseHandlerInterface;

public interface ad extends ResponseHandlerInterface {
}

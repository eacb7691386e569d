/*
 * Feeds raw reply bodies to JsonResponseHandler.onSuccess and records which callback fires. A
 * reply with "code" counts as success only on "1000", and one with "errno" only on "0". Either way
 * its message text reaches the callback, and a body that is not JSON becomes an error with a fixed
 * text.
 */
package com.sydedor.commonschool.net;

import static org.junit.Assert.assertEquals;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The envelope every reply goes through: code, errno and a reply that is no JSON. */
@RunWith(RobolectricTestRunner.class)
public class JsonResponseHandlerTest {

    /**
     * Calls onSuccess directly with status 200 and null headers; the one-element array lets the
     * anonymous handler pass its result back out.
     */
    private static String route(String reply) {
        String[] result = new String[1];
        new JsonResponseHandler() {
            @Override
            public void onDataSuccess(int i, Header[] headers, String responseString, String msg) {
                result[0] = "success " + msg;
            }

            @Override
            public void onError(int i, Header[] headers, String responseString) {
                result[0] = "error " + responseString;
            }

            @Override
            public void onDataFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                result[0] = "failure";
            }
        }.onSuccess(200, null, reply.getBytes(StandardCharsets.UTF_8));
        return result[0];
    }

    @Test
    public void repliesAreRoutedByTheirCode() {
        assertEquals("success 成功", route("{\"code\":\"1000\",\"msg\":\"成功\",\"data\":{}}"));
        assertEquals("error 密码错误", route("{\"code\":\"1003\",\"msg\":\"密码错误\"}"));
        // A leading byte order mark does not stop the reply from being parsed.
        assertEquals("success ok", route("\uFEFF{\"errno\":\"0\",\"error\":\"ok\"}"));
        assertEquals("error 无权限", route("{\"errno\":\"7\",\"error\":\"无权限\"}"));
        assertEquals("error 服务器数据错误！", route("<html>502</html>"));
    }
}

/*
 * Feeds raw response bodies straight into GsonRequest.parseNetworkResponse and checks the parsed
 * BaseResponse or the parse error, with no network involved. A well-formed body yields a
 * successful response carrying code and message. A body that is not JSON yields a GsonParseError
 * holding the raw text, and NetErrorHelper classifies that error as a parse error.
 */
package com.melverio.android.rourou.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    /**
     * Only parsing is exercised, so the request gets empty parameters and null listeners, and the
     * body is wrapped as UTF-8 bytes in the NetworkResponse that parsing reads.
     */
    private Response<BaseResponse> parse(String body) {
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(RootApp.getContext(),
                "http://api.app.example/user/login", new HashMap<String, String>(), BaseResponse.class, null, null);
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesCodeAndMessage() {
        Response<BaseResponse> response = parse("{\"code\":3,\"message\":\"wrong password\"}");

        // Business code 3 is still a successful parse: the code is carried in the result and is
        // not turned into a Volley error.
        assertTrue(response.isSuccess());
        assertEquals(3, response.result.getCode());
        assertEquals("wrong password", response.result.getMessage());
    }

    @Test
    public void aBodyThatIsNoJsonGivesTheParseErrorWithTheBody() {
        Response<BaseResponse> response = parse("<html>502</html>");

        assertTrue(response.error instanceof GsonParseError);
        assertEquals("<html>502</html>", ((GsonParseError) response.error).getJson());
        assertEquals(NetErrorInfo.TYPE_PARSE_ERROR,
                NetErrorHelper.generateInfo(RootApp.getContext(), response.error).getType());
    }
}

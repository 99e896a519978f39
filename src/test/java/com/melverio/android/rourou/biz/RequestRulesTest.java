/*
 * Checks two request-layer rules under Robolectric. A following-contents request must turn only
 * its token, page and page size into string parameters. BizErrorHelper must map response codes to
 * error info, taking app string resources for known codes and the server's own message otherwise.
 * Both checks need a real Context from RootApp, so the Robolectric runner has to start the
 * application.
 */
package com.melverio.android.rourou.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.type.request.QueryFollowingContentsRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void requestMapHoldsTheExposedFieldsUnderTheirKeys() {
        QueryFollowingContentsRequest request = new QueryFollowingContentsRequest();
        request.setUrl("http://api.service.example/discovery/following");
        request.setTag("tag");
        request.setToken("t0k");
        request.setPage(2);
        request.setPageSize(20);
        request.setRefresh(true);

        // The map must hold exactly three entries: url, tag and refresh are set but must not
        // appear as keys, and the int values come back as decimal strings, so page 2 becomes "2"
        // and page size 20 becomes "20".
        Map<String, String> map = request.getRequestMap();

        assertEquals("t0k", map.get("token"));
        assertEquals("2", map.get("page"));
        assertEquals("20", map.get("pageSize"));
        assertEquals(3, map.size());

        // A null token drops the key entirely instead of storing a null value under it.
        request.setToken(null);
        assertFalse(request.getRequestMap().containsKey("token"));
    }

    @Test
    public void businessErrorsBecomeTheirMessages() {
        Context context = RootApp.getContext();
        BaseResponse response = new BaseResponse();

        // Code 0 counts as no error, so generateInfo returns null rather than an info object.
        response.setCode(0);
        assertNull(BizErrorHelper.generateInfo(context, response));

        response.setCode(6);
        assertEquals(context.getString(R.string.account_on_other_device),
                BizErrorHelper.generateInfo(context, response).getMessage());

        response.setCode(11);
        assertEquals(context.getString(R.string.parameter_unavailable),
                BizErrorHelper.generateInfo(context, response).getMessage());

        // Code 42 has no mapped resource, so the info keeps both the code and the message the
        // server sent.
        response.setCode(42);
        response.setMessage("from the server");
        BizErrorInfo info = BizErrorHelper.generateInfo(context, response);
        assertEquals(42, info.getCode());
        assertEquals("from the server", info.getMessage());
    }
}

/*
 * Checks RetrofitInterface.handleResponse by building Retrofit error responses for each HTTP code
 * with an empty JSON body and comparing the string resource id it returns. Codes without their own
 * message, such as 404 and 502, and a null response all map to msg_servr_connection_issue.
 */
package com.velsara.network;

import static org.junit.Assert.assertEquals;

import com.velsara.R;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** handleResponse: the message each failed reply's HTTP code shows. */
public class RetrofitInterfaceTest {

    @Test
    public void eachErrorCodeMapsToItsMessage() {
        int[][] cases = {{400, R.string.msg_400}, {401, R.string.msg_401}, {403, R.string.msg_403},
                {408, R.string.msg_408}, {500, R.string.msg_500}, {503, R.string.msg_503},
                {550, R.string.msg_550}, {404, R.string.msg_servr_connection_issue},
                {502, R.string.msg_servr_connection_issue}};
        for (int[] c : cases) {
            Response<String> response = Response.error(c[0], ResponseBody.create(MediaType.parse("application/json"), "{}"));
            // Every call passes null as the first argument, so the code-to-message mapping is
            // exercised without it.
            assertEquals("code " + c[0], c[1], RetrofitInterface.handleResponse(null, response));
        }
        assertEquals(R.string.msg_servr_connection_issue, RetrofitInterface.handleResponse(null, null));
    }
}

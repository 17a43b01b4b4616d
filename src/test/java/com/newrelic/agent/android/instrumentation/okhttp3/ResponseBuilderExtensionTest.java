/*
 * Checks that ResponseBuilderExtension passes each Response.Builder setter and build on to the
 * builder it wraps. It also checks that with "okhttp3" listed in "safedk.disabled", a setter and
 * build both return null.
 */
package com.newrelic.agent.android.instrumentation.okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseBuilderExtensionTest {

    @After
    public void enableAll() {
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void forwardsEverySetterAndBuildToTheWrappedBuilder() throws IOException {
        // The URL only fills the Request; nothing is sent, so no server has to listen on it.
        Request request = new Request.Builder().url("http://localhost/levels").build();
        ResponseBuilderExtension extension = new ResponseBuilderExtension(new Response.Builder());
        extension.request(request);
        extension.protocol(Protocol.HTTP_1_1);
        extension.code(200);
        extension.message("OK");
        extension.headers(Headers.of("X-Level", "7"));
        extension.body(ResponseBody.create(MediaType.get("text/plain"), "level 7"));

        Response response = extension.build();
        assertEquals(request, response.request());
        assertEquals(Protocol.HTTP_1_1, response.protocol());
        assertEquals(200, response.code());
        assertEquals("OK", response.message());
        assertEquals("7", response.header("X-Level"));
        assertEquals("level 7", response.body().string());
    }

    @Test
    public void givesNullWhileOkHttpIsDisabled() {
        System.setProperty("safedk.disabled", "okhttp3");
        ResponseBuilderExtension extension = new ResponseBuilderExtension(new Response.Builder());

        // code(200) is the only setter called. The test asserts only that it and build give null,
        // not what an unfinished builder would do.
        assertNull(extension.code(200));
        assertNull(extension.build());
    }
}

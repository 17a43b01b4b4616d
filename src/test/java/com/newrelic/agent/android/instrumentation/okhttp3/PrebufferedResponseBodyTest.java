/*
 * Checks that PrebufferedResponseBody reads a whole OkHttp body when it is built, then serves that
 * copy along with the body's length and type. The bodies come from Okio buffers, some wrapped in a
 * ForwardingSource that records a close or fails one read. The tests cover an unknown length (-1),
 * a read that fails partway, and the okio and okhttp3 entries in "safedk.disabled".
 */
package com.newrelic.agent.android.instrumentation.okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrebufferedResponseBodyTest {
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");

    /**
     * Set by the source that unknownLengthBody builds. JUnit makes a fresh test instance for each
     * method, so it starts false in every test.
     */
    private boolean closed;

    @After
    public void enableAll() {
        System.clearProperty("safedk.disabled");
    }

    // A body of unknown length (-1) whose source records that it was closed.
    private ResponseBody unknownLengthBody(String content) {
        Source source = new ForwardingSource(new Buffer().writeUtf8(content)) {
            @Override
            public void close() throws IOException {
                closed = true;
                super.close();
            }
        };
        return ResponseBody.create(TEXT, -1, Okio.buffer(source));
    }

    @Test
    public void readsTheWholeBodyAtOnceAndServesTheCopy() throws IOException {
        ResponseBody body = ResponseBody.create(TEXT, "hello");
        PrebufferedResponseBody prebuffered = new PrebufferedResponseBody(body);

        // The original source is already exhausted right after construction, so the wrapper took
        // all 5 bytes up front.
        assertTrue(body.source().exhausted());
        assertEquals("hello", prebuffered.source().readUtf8());
        assertEquals(5, prebuffered.contentLength());
        assertEquals(TEXT, prebuffered.contentType());
    }

    @Test
    public void unknownLengthTakesTheBufferedCountAndCloseClosesTheWrappedBody() {
        PrebufferedResponseBody prebuffered = new PrebufferedResponseBody(unknownLengthBody("abcdef"));

        // With a declared length of -1, the wrapper reports the bytes it buffered: 6 for "abcdef".
        assertEquals(6, prebuffered.contentLength());
        assertFalse(closed);
        prebuffered.close();
        assertTrue(closed);
    }

    @Test
    public void readFailingPartwayKeepsTheBytesReadInFrontOfTheOriginalSource() throws IOException {
        // 8192 copies of 'a', one full Okio segment. The buffered source's first read takes all of
        // head, and its second read throws.
        String head = new String(new char[8192]).replace('\0', 'a');
        // Gives a full segment, fails once, then gives the tail.
        BufferedSource failing = Okio.buffer(new ForwardingSource(new Buffer().writeUtf8(head + "tail")) {
            private int reads;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                if (++reads == 2) {
                    throw new IOException("timeout");
                }
                return super.read(sink, byteCount);
            }
        });

        // 8196 is 8192 bytes of head plus the 4 bytes of "tail". After the failure the wrapper
        // hands back the original source, and reading it still yields every byte, including the
        // 8192 taken before the read failed.
        PrebufferedResponseBody prebuffered = new PrebufferedResponseBody(ResponseBody.create(TEXT, 8196, failing));
        assertSame(failing, prebuffered.source());
        assertEquals(head + "tail", prebuffered.source().readUtf8());
    }

    @Test
    public void disabledWrappersGiveNullAndZero() {
        System.setProperty("safedk.disabled", "okio");
        PrebufferedResponseBody withoutOkio = new PrebufferedResponseBody(unknownLengthBody("abc"));
        assertNull(withoutOkio.source());
        assertEquals(0, withoutOkio.contentLength());

        System.setProperty("safedk.disabled", "");
        PrebufferedResponseBody prebuffered = new PrebufferedResponseBody(unknownLengthBody("abc"));
        // okhttp3 is switched off only after construction. The checks below therefore show that
        // contentType and close consult the switch on each call, and that close leaves the wrapped
        // source open.
        System.setProperty("safedk.disabled", "okhttp3");
        assertNull(prebuffered.contentType());
        prebuffered.close();
        assertFalse(closed);
    }
}

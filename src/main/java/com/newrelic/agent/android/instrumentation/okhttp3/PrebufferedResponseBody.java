/*
 * Wraps an OkHttp ResponseBody by reading its whole source into an in-memory okio Buffer during
 * construction. Later readers get those bytes through source(), while contentType and close go to
 * the wrapped body. Each OkHttp or okio call goes through a static helper. The helper logs the
 * call, checks DexBridge.isSDKEnabled for "okhttp3" or "okio", and returns 0, null or nothing when
 * that key is disabled. Otherwise it times the call with StartTimeStats.
 */
package com.newrelic.agent.android.instrumentation.okhttp3;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.OkHttpNetworkBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Sink;

public class PrebufferedResponseBody extends ResponseBody {
    /**
     * The wrapped body, kept only for contentType and close.
     */
    private final ResponseBody impl;
    /**
     * Set once: the filled buffer after a full read, or the original source if reading failed.
     */
    private final BufferedSource source;
    /**
     * Computed once in the constructor, so later calls never touch the wrapped body.
     */
    private final long contentLength;

    /**
     * The whole body is read here, so construction blocks until the stream ends or fails.
     */
    public PrebufferedResponseBody(ResponseBody responseBody) {
        BufferedSource bufferedSource = safedk_ResponseBody_source_6dc5512178b0a97efb14b6a34f60eab3(responseBody);
        Buffer buffer = safedk_Buffer_init_2b02022f691f7beb3b3db23c5e938465();

        try {
            // The readAll wrapper rethrows IOException without declaring it; this keeps the catch legal.
            if (false) {
                throw (IOException) null;
            }
            safedk_BufferedSource_readAll_31e69363c512f22b5739926c97a71d98(bufferedSource, buffer);
            // Reached only after readAll completes; if it throws, source stays the original stream
            // from the response, with the bytes already read put back in front of its rest.
            bufferedSource = buffer;
        } catch (IOException exception) {
            exception.printStackTrace();
            // Worked case: 3 bytes reached buffer and 2 more sit fetched but unconsumed in the
            // source's own buffer. The first readAll appends those 2 so buffer holds all 5 in
            // order. The second moves all 5 into the source's buffer, ahead of the unfetched rest
            // of the stream.
            Buffer unread = safedk_BufferedSource_buffer_8aadca76c1538a3834bab445594df558(bufferedSource);
            safedk_BufferedSource_readAll_31e69363c512f22b5739926c97a71d98(unread, buffer);
            safedk_BufferedSource_readAll_31e69363c512f22b5739926c97a71d98(buffer, unread);
        }

        this.impl = responseBody;
        this.source = bufferedSource;
        // A reported length of 0 or more is kept. For an unknown length of -1 after a full read,
        // source is the Buffer itself, whose buffer() is itself, so the size is the total read,
        // such as 512. After a failure, the size counts only the bytes pushed back.
        this.contentLength = safedk_ResponseBody_contentLength_56a0e402e74c97180b1018f8867f3dd8(responseBody) >= 0L
                ? safedk_ResponseBody_contentLength_56a0e402e74c97180b1018f8867f3dd8(responseBody)
                : safedk_Buffer_size_e353619400440f33f43bc2d37a637cb9(safedk_BufferedSource_buffer_8aadca76c1538a3834bab445594df558(this.source));
    }

    @Override
    public MediaType contentType() {
        return safedk_ResponseBody_contentType_65e2a1370d9817bb1ea034bd49140f56(this.impl);
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }

    @Override
    public BufferedSource source() {
        return this.source;
    }

    @Override
    public void close() {
        // Closes only the wrapped body; the in-memory buffer is left as is.
        safedk_ResponseBody_close_15d767a19590c892b8a189e27819bc4a(this.impl);
    }

    /**
     * Returns null when okio is disabled, and the constructor then hands that null to readAll.
     */
    public static Buffer safedk_Buffer_init_2b02022f691f7beb3b3db23c5e938465() {
        Logger.d("Okio|SafeDK: Call> Lokio/Buffer;-><init>()V");
        if (!DexBridge.isSDKEnabled("okio")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okio", "Lokio/Buffer;-><init>()V");
        Buffer buffer = new Buffer();
        instance.stopMeasure("Lokio/Buffer;-><init>()V");
        return buffer;
    }

    public static long safedk_Buffer_size_e353619400440f33f43bc2d37a637cb9(Buffer buffer) {
        Logger.d("Okio|SafeDK: Call> Lokio/Buffer;->size()J");
        if (!DexBridge.isSDKEnabled("okio")) {
            return 0L;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okio", "Lokio/Buffer;->size()J");
        long size = buffer.size();
        instance.stopMeasure("Lokio/Buffer;->size()J");
        return size;
    }

    public static Buffer safedk_BufferedSource_buffer_8aadca76c1538a3834bab445594df558(BufferedSource bufferedSource) {
        Logger.d("Okio|SafeDK: Call> Lokio/BufferedSource;->buffer()Lokio/Buffer;");
        if (!DexBridge.isSDKEnabled("okio")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okio", "Lokio/BufferedSource;->buffer()Lokio/Buffer;");
        Buffer buffer = bufferedSource.buffer();
        instance.stopMeasure("Lokio/BufferedSource;->buffer()Lokio/Buffer;");
        return buffer;
    }

    /**
     * Any Throwable from readAll, including its checked IOException, is rethrown unchanged through
     * sneakyRethrow. This lets the method declare no checked exception, and the throw keyword
     * satisfies the compiler because sneakyRethrow never returns.
     */
    public static long safedk_BufferedSource_readAll_31e69363c512f22b5739926c97a71d98(BufferedSource bufferedSource, Sink sink) {
        try {
            Logger.d("Okio|SafeDK: Call> Lokio/BufferedSource;->readAll(Lokio/Sink;)J");
            if (!DexBridge.isSDKEnabled("okio")) {
                return 0L;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("okio", "Lokio/BufferedSource;->readAll(Lokio/Sink;)J");
            long readAll = bufferedSource.readAll(sink);
            instance.stopMeasure("Lokio/BufferedSource;->readAll(Lokio/Sink;)J");
            return readAll;
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    public static void safedk_ResponseBody_close_15d767a19590c892b8a189e27819bc4a(ResponseBody responseBody) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/ResponseBody;->close()V");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3", "Lokhttp3/ResponseBody;->close()V");
        responseBody.close();
        instance.stopMeasure("Lokhttp3/ResponseBody;->close()V");
    }

    public static long safedk_ResponseBody_contentLength_56a0e402e74c97180b1018f8867f3dd8(ResponseBody responseBody) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/ResponseBody;->contentLength()J");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return 0L;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3", "Lokhttp3/ResponseBody;->contentLength()J");
        long contentLength = responseBody.contentLength();
        instance.stopMeasure("Lokhttp3/ResponseBody;->contentLength()J");
        return contentLength;
    }

    public static MediaType safedk_ResponseBody_contentType_65e2a1370d9817bb1ea034bd49140f56(ResponseBody responseBody) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/ResponseBody;->contentType()Lokhttp3/MediaType;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3", "Lokhttp3/ResponseBody;->contentType()Lokhttp3/MediaType;");
        MediaType type = responseBody.contentType();
        instance.stopMeasure("Lokhttp3/ResponseBody;->contentType()Lokhttp3/MediaType;");
        return type;
    }

    public static BufferedSource safedk_ResponseBody_source_6dc5512178b0a97efb14b6a34f60eab3(ResponseBody responseBody) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/ResponseBody;->source()Lokio/BufferedSource;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3", "Lokhttp3/ResponseBody;->source()Lokio/BufferedSource;");
        // The source comes through OkHttpNetworkBridge rather than a direct responseBody.source()
        // call.
        BufferedSource source = OkHttpNetworkBridge.retrofitExceptionCatchingRequestBody_source(responseBody);
        instance.stopMeasure("Lokhttp3/ResponseBody;->source()Lokio/BufferedSource;");
        return source;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}

/*
 * Wraps an OkHttp Response.Builder so that each builder call it overrides is forwarded to a held
 * delegate. The forwarding goes through a static wrapper, which first writes a trace line and
 * checks whether the okhttp3 SDK is enabled. Each instance override passes its arguments and the
 * stored delegate to the matching static wrapper. When the SDK is disabled the wrapper returns
 * null. Otherwise it brackets the real delegate call between StartTimeStats startMeasure and
 * stopMeasure, labelled with that call's type signature. The static initialiser follows the same
 * enable check and timing pattern to fetch the agent log.
 */
package com.newrelic.agent.android.instrumentation.okhttp3;

import com.newrelic.agent.android.logging.AgentLog;
import com.newrelic.agent.android.logging.AgentLogManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Subclassing Response.Builder lets an instance stand wherever OkHttp code expects a builder, but
 * the state inherited through super() is left empty and build() never reads it.
 */
public class ResponseBuilderExtension extends Response.Builder {
    /**
     * Delegate that receives every overridden call, set once in the constructor. If it is null,
     * the first call made while the SDK is enabled throws NullPointerException. With the SDK
     * disabled, the wrappers return null before touching it.
     */
    private Response.Builder impl;
    /**
     * Shared by all instances; it stays null unless the static initialiser ran with the okhttp3
     * SDK enabled, because the assignment happens only inside that branch.
     */
    private static AgentLog log = null;

    // The logger is only initialised while the okhttp3 SDK is enabled, with its start time measured.
    static {
        // The trace line is written before the enable check, so it appears even when the SDK is
        // off.
        Logger.d("OkHttp|SafeDK: Execution> Lcom/newrelic/agent/android/instrumentation/okhttp3/ResponseBuilderExtension;-><clinit>()V");
        if (DexBridge.isSDKEnabled("okhttp3")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("okhttp3",
                    "Lcom/newrelic/agent/android/instrumentation/okhttp3/ResponseBuilderExtension;-><clinit>()V");
            // The measured work is only the log lookup below; stopMeasure receives just the
            // signature label, the same string given as the second argument to startMeasure.
            safedk_ResponseBuilderExtension_clinit_89b73b39607e81f5cb98962ee2b5b2a1();
            instance.stopMeasure("Lcom/newrelic/agent/android/instrumentation/okhttp3/ResponseBuilderExtension;-><clinit>()V");
        }
    }

    /**
     * Called in this class only from the static initialiser, inside the enabled branch.
     */
    static void safedk_ResponseBuilderExtension_clinit_89b73b39607e81f5cb98962ee2b5b2a1() {
        log = AgentLogManager.getAgentLog();
    }

    /**
     * super() gives this object its own empty builder state, which nothing here fills; all values
     * go to impl instead.
     */
    public ResponseBuilderExtension(Response.Builder impl) {
        super();
        this.impl = impl;
    }

    /**
     * Every override has this shape: forward to the static wrapper with this.impl. The result is
     * whatever the delegate returns, not this wrapper. So in a chain such as
     * wrapper.code(200).message("OK"), the second call lands directly on the returned builder,
     * with no trace line and no timing.
     */
    @Override
    public Response.Builder request(Request request) {
        return safedk_Response$Builder_request_5ac3364d3441abecd32def83309ee40d(this.impl, request);
    }

    @Override
    public Response.Builder protocol(Protocol protocol) {
        return safedk_Response$Builder_protocol_57358402209eb7182869391a983dd9ee(this.impl, protocol);
    }

    @Override
    public Response.Builder code(int code) {
        return safedk_Response$Builder_code_dd43fd96f4eb4c369e6435d79527bbc1(this.impl, code);
    }

    @Override
    public  Response.Builder message(String message) {
        return safedk_Response$Builder_message_d9fc2dc4ea495336237972c98874d422(this.impl, message);
    }

    @Override
    public  Response.Builder handshake(Handshake handshake) {
        return safedk_Response$Builder_handshake_beec096aab139e7b2d2b68efc0aaf44e(this.impl, handshake);
    }

    /**
     * header forwards to the delegate's replacing setter, while addHeader below forwards to its
     * appending one. Adding "X-A" twice through addHeader leaves two values in the delegate;
     * setting it twice through header leaves only the last.
     */
    @Override
    public  Response.Builder header(String name, String value) {
        return safedk_Response$Builder_header_970874d0b67e4da0eedc2b7fab5a1043(this.impl, name, value);
    }

    @Override
    public  Response.Builder addHeader(String name, String value) {
        return safedk_Response$Builder_addHeader_f2815c5ec89ea44e7d33f1439f117f9a(this.impl, name, value);
    }

    @Override
    public  Response.Builder removeHeader(String name) {
        return safedk_Response$Builder_removeHeader_fc859454a5188ca86ac374df41f226d3(this.impl, name);
    }

    /**
     * The whole Headers object goes to the delegate, which in OkHttp replaces any headers set
     * earlier through header or addHeader.
     */
    @Override
    public  Response.Builder headers(Headers headers) {
        return safedk_Response$Builder_headers_994797f8211a01d0f8e87250af5e79f8(this.impl, headers);
    }

    @Override
    public  Response.Builder body(ResponseBody body) {
        return safedk_Response$Builder_body_8d512eae496b0c9eb4714a57225fbc1f(this.impl, body);
    }

    @Override
    public  Response.Builder networkResponse(Response response) {
        return safedk_Response$Builder_networkResponse_927568a62bc2e8d5f5fcbb9beeedbfba(this.impl, response);
    }

    @Override
    public  Response.Builder cacheResponse(Response response) {
        return safedk_Response$Builder_cacheResponse_5007753efa68f6b57f6d05f406b39f9c(this.impl, response);
    }

    @Override
    public  Response.Builder priorResponse(Response response) {
        return safedk_Response$Builder_priorResponse_26ed0b261fe1e929e619e42f57716514(this.impl, response);
    }

    /**
     * Builds from the delegate's state, not this object's. With the SDK disabled it yields null
     * instead of a Response, so callers cannot assume a non-null result.
     */
    @Override
    public  Response build() {
        return safedk_Response$Builder_build_7e8099ddb3ee1ddcdde46073cc285ce1(this.impl);
    }

    // Each wrapper below returns null while the okhttp3 SDK is disabled.
    public static Response.Builder safedk_Response$Builder_addHeader_f2815c5ec89ea44e7d33f1439f117f9a(Response.Builder builder,
            String name, String value) {
        // Emitted on every call, enabled or not, because it precedes the check.
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->addHeader(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/Response$Builder;");
        // When disabled, the delegate is never touched and no measurement starts, so the header is
        // not added and null comes back.
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        // The StartTimeStats instance is fetched afresh on each call. Each wrapper passes its own
        // delegate method signature as the label to both startMeasure and stopMeasure.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->addHeader(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/Response$Builder;");
        // If the delegate call throws, the stopMeasure line below is skipped and the exception
        // propagates to the caller.
        Response.Builder result = builder.addHeader(name, value);
        instance.stopMeasure("Lokhttp3/Response$Builder;->addHeader(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/Response$Builder;");
        return result;
    }

    public static Response.Builder safedk_Response$Builder_body_8d512eae496b0c9eb4714a57225fbc1f(Response.Builder builder,
            ResponseBody body) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->body(Lokhttp3/ResponseBody;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->body(Lokhttp3/ResponseBody;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.body(body);
        instance.stopMeasure("Lokhttp3/Response$Builder;->body(Lokhttp3/ResponseBody;)Lokhttp3/Response$Builder;");
        return result;
    }

    /**
     * Unlike the other wrappers, this one returns a Response rather than a builder, and it is the
     * wrapper the build() override calls.
     */
    public static Response safedk_Response$Builder_build_7e8099ddb3ee1ddcdde46073cc285ce1(Response.Builder builder) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->build()Lokhttp3/Response;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3", "Lokhttp3/Response$Builder;->build()Lokhttp3/Response;");
        // An exception from the delegate's build, for instance over state it rejects, propagates
        // out and skips stopMeasure.
        Response response = builder.build();
        instance.stopMeasure("Lokhttp3/Response$Builder;->build()Lokhttp3/Response;");
        return response;
    }

    public static Response.Builder safedk_Response$Builder_cacheResponse_5007753efa68f6b57f6d05f406b39f9c(Response.Builder builder,
            Response response) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->cacheResponse(Lokhttp3/Response;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->cacheResponse(Lokhttp3/Response;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.cacheResponse(response);
        instance.stopMeasure("Lokhttp3/Response$Builder;->cacheResponse(Lokhttp3/Response;)Lokhttp3/Response$Builder;");
        return result;
    }

    /**
     * The int reaches the delegate unchanged, so 404 in means 404 stored; any checking of the
     * value happens in the delegate.
     */
    public static Response.Builder safedk_Response$Builder_code_dd43fd96f4eb4c369e6435d79527bbc1(Response.Builder builder,
            int code) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->code(I)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3", "Lokhttp3/Response$Builder;->code(I)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.code(code);
        instance.stopMeasure("Lokhttp3/Response$Builder;->code(I)Lokhttp3/Response$Builder;");
        return result;
    }

    public static Response.Builder safedk_Response$Builder_handshake_beec096aab139e7b2d2b68efc0aaf44e(Response.Builder builder,
            Handshake handshake) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->handshake(Lokhttp3/Handshake;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->handshake(Lokhttp3/Handshake;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.handshake(handshake);
        instance.stopMeasure("Lokhttp3/Response$Builder;->handshake(Lokhttp3/Handshake;)Lokhttp3/Response$Builder;");
        return result;
    }

    public static Response.Builder safedk_Response$Builder_header_970874d0b67e4da0eedc2b7fab5a1043(Response.Builder builder,
            String name, String value) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->header(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->header(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.header(name, value);
        instance.stopMeasure("Lokhttp3/Response$Builder;->header(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/Response$Builder;");
        return result;
    }

    public static Response.Builder safedk_Response$Builder_headers_994797f8211a01d0f8e87250af5e79f8(Response.Builder builder,
            Headers headers) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->headers(Lokhttp3/Headers;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->headers(Lokhttp3/Headers;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.headers(headers);
        instance.stopMeasure("Lokhttp3/Response$Builder;->headers(Lokhttp3/Headers;)Lokhttp3/Response$Builder;");
        return result;
    }

    /**
     * The message string is passed through as is; with the SDK disabled the delegate keeps
     * whatever message it already had.
     */
    public static Response.Builder safedk_Response$Builder_message_d9fc2dc4ea495336237972c98874d422(Response.Builder builder,
            String message) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->message(Ljava/lang/String;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->message(Ljava/lang/String;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.message(message);
        instance.stopMeasure("Lokhttp3/Response$Builder;->message(Ljava/lang/String;)Lokhttp3/Response$Builder;");
        return result;
    }

    public static Response.Builder safedk_Response$Builder_networkResponse_927568a62bc2e8d5f5fcbb9beeedbfba(Response.Builder builder,
            Response response) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->networkResponse(Lokhttp3/Response;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->networkResponse(Lokhttp3/Response;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.networkResponse(response);
        instance.stopMeasure("Lokhttp3/Response$Builder;->networkResponse(Lokhttp3/Response;)Lokhttp3/Response$Builder;");
        return result;
    }

    /**
     * The prior response is handed on without inspection; the wrapper only adds the trace line,
     * the enable check and the timing around it.
     */
    public static Response.Builder safedk_Response$Builder_priorResponse_26ed0b261fe1e929e619e42f57716514(Response.Builder builder,
            Response response) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->priorResponse(Lokhttp3/Response;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->priorResponse(Lokhttp3/Response;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.priorResponse(response);
        instance.stopMeasure("Lokhttp3/Response$Builder;->priorResponse(Lokhttp3/Response;)Lokhttp3/Response$Builder;");
        return result;
    }

    public static Response.Builder safedk_Response$Builder_protocol_57358402209eb7182869391a983dd9ee(Response.Builder builder,
            Protocol protocol) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->protocol(Lokhttp3/Protocol;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->protocol(Lokhttp3/Protocol;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.protocol(protocol);
        instance.stopMeasure("Lokhttp3/Response$Builder;->protocol(Lokhttp3/Protocol;)Lokhttp3/Response$Builder;");
        return result;
    }

    /**
     * With the SDK disabled, the named header stays in place in the delegate, since the call never
     * reaches it.
     */
    public static Response.Builder safedk_Response$Builder_removeHeader_fc859454a5188ca86ac374df41f226d3(Response.Builder builder,
            String name) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->removeHeader(Ljava/lang/String;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->removeHeader(Ljava/lang/String;)Lokhttp3/Response$Builder;");
        Response.Builder result = builder.removeHeader(name);
        instance.stopMeasure("Lokhttp3/Response$Builder;->removeHeader(Ljava/lang/String;)Lokhttp3/Response$Builder;");
        return result;
    }

    /**
     * Like every wrapper here, this is public and static, so code outside this class can call it
     * with any builder, not only a ResponseBuilderExtension's delegate.
     */
    public static Response.Builder safedk_Response$Builder_request_5ac3364d3441abecd32def83309ee40d(Response.Builder builder,
            Request request) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response$Builder;->request(Lokhttp3/Request;)Lokhttp3/Response$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("okhttp3",
                "Lokhttp3/Response$Builder;->request(Lokhttp3/Request;)Lokhttp3/Response$Builder;");
        // The delegate receives the request exactly as passed; this wrapper returns its result
        // directly, so the caller gets that builder to continue with.
        Response.Builder result = builder.request(request);
        instance.stopMeasure("Lokhttp3/Response$Builder;->request(Lokhttp3/Request;)Lokhttp3/Response$Builder;");
        return result;
    }
}

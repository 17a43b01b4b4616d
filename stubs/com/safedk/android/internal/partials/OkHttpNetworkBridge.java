// Stand-in for SafeDK's OkHttp bridge (an outside SDK, not served by a registry): hands out the
// response body's own source.
package com.safedk.android.internal.partials;

import okhttp3.ResponseBody;
import okio.BufferedSource;

public class OkHttpNetworkBridge {

    public static BufferedSource retrofitExceptionCatchingRequestBody_source(ResponseBody responseBody) {
        return responseBody.source();
    }
}

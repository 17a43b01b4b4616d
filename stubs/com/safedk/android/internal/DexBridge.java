// Stand-in for SafeDK's DexBridge (an outside SDK, not served by a registry). Real SafeDK switches
// SDKs off from its server; here an SDK key is enabled unless it is listed in the system property
// "safedk.disabled" (comma-separated), read on every call.
package com.safedk.android.internal;

import com.safedk.android.analytics.StartTimeStats;

import java.util.Arrays;

public class DexBridge {

    public static boolean isSDKEnabled(String sdkKey) {
        return !Arrays.asList(System.getProperty("safedk.disabled", "").split(",")).contains(sdkKey);
    }

    // Takes "key|signature" and starts timing the signature under the key when that SDK is enabled.
    public static void startMeasureIfSDKEnabled(String keyAndSignature) {
        int bar = keyAndSignature.indexOf('|');
        String sdkKey = keyAndSignature.substring(0, bar);
        if (isSDKEnabled(sdkKey)) {
            StartTimeStats.getInstance().startMeasure(sdkKey, keyAndSignature.substring(bar + 1));
        }
    }

    // Makes an instance of the class a type descriptor such as "Landroid/content/Intent;" names,
    // through its no-argument constructor; null when there is none.
    public static Object generateEmptyObject(String typeDescriptor) {
        String className = typeDescriptor.substring(1, typeDescriptor.length() - 1).replace('/', '.');
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

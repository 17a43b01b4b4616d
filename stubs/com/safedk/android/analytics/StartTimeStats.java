// Stand-in for SafeDK's start-time statistics (an outside SDK, not served by a registry): times each
// signature from startMeasure to stopMeasure and adds the time to its SDK key's total.
package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class StartTimeStats {
    private static final StartTimeStats INSTANCE = new StartTimeStats();

    private final Map<String, String> keyBySignature = new HashMap<>();
    private final Map<String, Long> startBySignature = new HashMap<>();
    private final Map<String, Long> nanosByKey = new HashMap<>();

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public synchronized void startMeasure(String sdkKey, String signature) {
        keyBySignature.put(signature, sdkKey);
        startBySignature.put(signature, System.nanoTime());
    }

    // A stop with no matching start measures nothing.
    public synchronized void stopMeasure(String signature) {
        Long start = startBySignature.remove(signature);
        if (start == null) {
            return;
        }
        String sdkKey = keyBySignature.remove(signature);
        long total = nanosByKey.merge(sdkKey, System.nanoTime() - start, Long::sum);
        Logger.d("StartTimeStats: " + sdkKey + " " + signature + ", total " + total + " ns");
    }
}

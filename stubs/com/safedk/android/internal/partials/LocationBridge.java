// Stand-in for SafeDK's location monitor (an outside SDK, not served by a registry): records which
// SDK started an activity with which intent.
package com.safedk.android.internal.partials;

import android.content.Intent;

import com.safedk.android.utils.Logger;

public class LocationBridge {

    public static void monitorLocationAccess(String sdkKey, Intent intent, String method) {
        Logger.d("LocationBridge: " + sdkKey + " " + method + " " + intent);
    }
}

// Stand-in for SafeDK's brand-safety touch detection (an outside SDK, not served by a registry):
// reports each touch that an ad activity receives to logcat.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    private static final String TAG = "DetectTouchUtils";

    public static void activityOnTouch(MotionEvent event) {
        Log.d(TAG, "activityOnTouch " + MotionEvent.actionToString(event.getAction())
                + " at " + event.getX() + "," + event.getY());
    }
}

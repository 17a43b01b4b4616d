/*
 * Adds timing measurement and touch reporting to the ad activity it extends. The public
 * constructor chains to the private one, which starts a timing measurement only when the ads SDK
 * is enabled. The public constructor then stops that measurement itself, so the two calls must
 * stay in this order. Every touch is reported before the parent dispatches it.
 */
package com.unity3d.services.ads.adunit;

import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdUnitSoftwareActivity extends AdUnitActivity {
    private AdUnitSoftwareActivity(StartTimeStats startTimeStats) {
        super();
        Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/services/ads/adunit/AdUnitSoftwareActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.unity3d.ads|Lcom/unity3d/services/ads/adunit/AdUnitSoftwareActivity;-><init>()V");
    }

    public AdUnitSoftwareActivity() {
        this(StartTimeStats.getInstance());
        Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/services/ads/adunit/AdUnitSoftwareActivity;-><init>()V");
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/ads/adunit/AdUnitSoftwareActivity;-><init>()V");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // The check's result is not used; the touch is reported and passed on either way.
        DexBridge.isSDKEnabled("com.unity3d.ads");
        DetectTouchUtils.activityOnTouch(me);
        return super.dispatchTouchEvent(me);
    }
}

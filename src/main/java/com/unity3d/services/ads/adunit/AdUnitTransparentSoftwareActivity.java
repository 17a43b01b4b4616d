/*
 * Extends the transparent ad activity, so it inherits the transparent background and the SDK-gated
 * onCreate, and adds the same constructor measurement and touch reporting. Its private
 * constructor's super() runs the parent's public constructor, which starts and stops its own
 * measurement before this class starts one.
 */
package com.unity3d.services.ads.adunit;

import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdUnitTransparentSoftwareActivity extends AdUnitTransparentActivity {
    private AdUnitTransparentSoftwareActivity(StartTimeStats startTimeStats) {
        super();
        Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/services/ads/adunit/AdUnitTransparentSoftwareActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.unity3d.ads|Lcom/unity3d/services/ads/adunit/AdUnitTransparentSoftwareActivity;-><init>()V");
    }

    public AdUnitTransparentSoftwareActivity() {
        this(StartTimeStats.getInstance());
        Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/services/ads/adunit/AdUnitTransparentSoftwareActivity;-><init>()V");
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/ads/adunit/AdUnitTransparentSoftwareActivity;-><init>()V");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DexBridge.isSDKEnabled("com.unity3d.ads");
        DetectTouchUtils.activityOnTouch(me);
        // The parent's dispatchTouchEvent reports the same event again, so each touch here reaches
        // activityOnTouch at least twice.
        return super.dispatchTouchEvent(me);
    }
}

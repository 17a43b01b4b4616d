/*
 * A variant of the ad activity with a fully transparent background, wrapped in the same
 * construction and touch measurement as its siblings. onCreate is the gate: it finishes the
 * activity at once when the ads SDK is disabled, and otherwise times the real creation held in the
 * long-named helper. The background is cleared both after creation and whenever the parent
 * rebuilds its layout.
 */
package com.unity3d.services.ads.adunit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.services.core.misc.ViewUtilities;

public class AdUnitTransparentActivity extends AdUnitActivity {

   private AdUnitTransparentActivity(StartTimeStats startTimeStats) {
      super();
      Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/services/ads/adunit/AdUnitTransparentActivity;-><init>()V");
      DexBridge.startMeasureIfSDKEnabled("com.unity3d.ads|Lcom/unity3d/services/ads/adunit/AdUnitTransparentActivity;-><init>()V");
   }

   public AdUnitTransparentActivity() {
      this(StartTimeStats.getInstance());
      Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/services/ads/adunit/AdUnitTransparentActivity;-><init>()V");
      StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/ads/adunit/AdUnitTransparentActivity;-><init>()V");
   }

   /**
    * Holds the creation logic that onCreate times: the parent's onCreate runs first, then the
    * inherited _layout gets its background replaced.
    */
   protected void safedk_AdUnitTransparentActivity_onCreate_7f390539678b46351a927d0c7b631690(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Color.TRANSPARENT has every ARGB bit zero, so the background is fully transparent.
      ViewUtilities.setBackground(_layout, new ColorDrawable(Color.TRANSPARENT));
   }

   @Override
   protected void createLayout() {
      // The parent builds the layout first; clearing the background afterwards keeps a rebuilt
      // layout transparent as well.
      super.createLayout();
      ViewUtilities.setBackground(_layout, new ColorDrawable(Color.TRANSPARENT));
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent me) {
      DexBridge.isSDKEnabled("com.unity3d.ads");
      DetectTouchUtils.activityOnTouch(me);
      return super.dispatchTouchEvent(me);
   }


   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/services/ads/adunit/AdUnitTransparentActivity;->onCreate(Landroid/os/Bundle;)V");
      if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
         // The platform requires super.onCreate to be called even on this early exit, or the
         // activity fails to start; the helper, and with it the transparent background, is
         // skipped.
         super.onCreate(savedInstanceState);
         finish();
         return;

      }

      LocationBridge.monitorLocationAccess("com.unity3d.ads", getIntent(), "onCreate");
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      // The start and stop calls bracket only the helper, so the measurement covers the parent's
      // creation and the background change, and nothing runs on the disabled path.
      startTimeStats.startMeasure("com.unity3d.ads", "Lcom/unity3d/services/ads/adunit/AdUnitTransparentActivity;->onCreate(Landroid/os/Bundle;)V");

      safedk_AdUnitTransparentActivity_onCreate_7f390539678b46351a927d0c7b631690(savedInstanceState);

      startTimeStats.stopMeasure("Lcom/unity3d/services/ads/adunit/AdUnitTransparentActivity;->onCreate(Landroid/os/Bundle;)V");
   }

}

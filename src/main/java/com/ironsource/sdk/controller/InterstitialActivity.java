/*
 * Runs an activity extending ControllerActivity whose lifecycle entry points are gated on whether
 * the SDK key "com.supersonicads" is enabled and timed with StartTimeStats. When the key is
 * disabled, onCreate still calls through to super and then finishes at once. When it is enabled,
 * location access is recorded against the launching intent, and the inner create body runs between
 * startMeasure and stopMeasure. Construction is timed across two constructors: the private one
 * starts the measurement and the public one stops it.
 */
package com.ironsource.sdk.controller;

import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

public class InterstitialActivity extends ControllerActivity {

	
	/**
	 * Tag for the ironSource Logger.i calls in the lifecycle methods below.
	 */
	private static final String TAG = "InterstitialActivity";

	static {
		Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
		// The empty class-init body runs only when the key is enabled. It sits between a
		// startMeasure and stopMeasure that share one signature string, so the two calls pair up.
		if (DexBridge.isSDKEnabled("com.supersonicads")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.supersonicads",
					"Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
			safedk_InterstitialActivity_clinit_d45301ccb334d0aa69dfa764ae4aafb9();
			instance.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
		}
	}

	/**
	 * The StartTimeStats argument is unused. It only makes beginConstruction's log run before this
	 * constructor, which starts the construction measurement with the key and signature joined by
	 * "|".
	 */
	private InterstitialActivity(StartTimeStats startTimeStats) {
		super();
		Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.supersonicads|Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
	}

	public InterstitialActivity() {
		this(beginConstruction());
		// Ends the measurement the private constructor began. This runs whether or not the key is
		// enabled.
		StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
	}

	// Logs the construction before delegating to the measuring constructor.
	private static StartTimeStats beginConstruction() {
		Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
		return StartTimeStats.getInstance();
	}

	/**
	 * With an empty body, the timed class-init section measures no work.
	 */
	static void safedk_InterstitialActivity_clinit_d45301ccb334d0aa69dfa764ae4aafb9() {}

	/**
	 * Holds the real create logic, reached only through onCreate when the key is enabled. It must
	 * call super.onCreate, as Android requires of every Activity.
	 */
	protected void safedk_InterstitialActivity_onCreate_eede4a7637d0335a06af2b18064b5f8c(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.ironsource.sdk.utils.Logger.i(TAG, "onCreate");
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		com.ironsource.sdk.utils.Logger.i(TAG, "onResume");
    }
	
	@Override
    protected void onPause() {
		super.onPause();
		com.ironsource.sdk.utils.Logger.i(TAG, "onPause");
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
		// Even when disabled, super.onCreate must be called before finish(), or Android throws for
		// a create that never called through to super.
		if (!DexBridge.isSDKEnabled("com.supersonicads")) {
			super.onCreate(savedInstanceState);
			this.finish();
			return;
		}
		// Done before the timer starts, so this call is not counted in the onCreate measurement.
		LocationBridge.monitorLocationAccess("com.supersonicads", getIntent(), "onCreate");

		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
		safedk_InterstitialActivity_onCreate_eede4a7637d0335a06af2b18064b5f8c(savedInstanceState);
		instance.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // The result is discarded, so touch detection and normal dispatch happen whether or not
        // the key is enabled.
        DexBridge.isSDKEnabled("com.supersonicads");
        DetectTouchUtils.activityOnTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Drives InterstitialActivity through Robolectric against the "safedk.disabled" system property,
 * which DexBridge reads as a comma-separated list of SDK keys. With nothing listed, the activity
 * logs onCreate, onResume and onPause under its own tag and reports one touch to DetectTouchUtils.
 * With "com.supersonicads" listed, it finishes during create.
 */
package com.ironsource.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    /**
     * The property belongs to the whole JVM and DexBridge reads it on every call, so clearing it
     * here keeps one test's disabled list out of the next.
     */
    @After
    public void enableAll() {
        System.clearProperty("safedk.disabled");
    }

    /**
     * Keeps only the message texts for the tag, in logging order, so the lifecycle check compares
     * order as well as content.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void opensLogsItsLifecycleAndReportsTouches() {
        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class).setup();
        InterstitialActivity activity = controller.get();
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        controller.pause();

        assertFalse(activity.isFinishing());
        assertEquals(List.of("onCreate", "onResume", "onPause"), logged("InterstitialActivity"));
        assertEquals(1, logged("DetectTouchUtils").size());
    }

    @Test
    public void finishesAtOnceWhenItsSdkIsDisabled() {
        System.setProperty("safedk.disabled", "com.supersonicads");
        // Only create() runs here, so a pass shows the finish happens inside onCreate, before its
        // log line.
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class).create().get();

        assertTrue(activity.isFinishing());
        assertFalse(logged("InterstitialActivity").contains("onCreate"));
    }
}

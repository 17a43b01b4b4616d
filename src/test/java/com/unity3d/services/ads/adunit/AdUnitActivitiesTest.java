/*
 * Builds the three ad-unit activities with Robolectric. Each must show the _layout its
 * createLayout made, and the transparent ones must keep a background color of 0. Each must report
 * touches to DetectTouchUtils the expected number of times. The transparent screen must also
 * finish during create when "com.unity3d.ads" is listed in "safedk.disabled".
 */
package com.unity3d.services.ads.adunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdUnitActivitiesTest {

    @After
    public void enableAll() {
        System.clearProperty("safedk.disabled");
    }

    /**
     * ShadowLog keeps the tag's lines for the whole test, so this returns a running total; each
     * test calls it only once.
     */
    private static int touchesReported(Activity activity) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        return ShadowLog.getLogsForTag("DetectTouchUtils").size();
    }

    private static void assertShowsLayout(AdUnitActivity activity) {
        assertFalse(activity.isFinishing());
        // _layout must be the first child of the content frame that setContentView fills, which is
        // the view onCreate installed.
        assertSame(activity._layout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static void assertTransparent(AdUnitActivity activity) {
        // Color 0 is fully transparent ARGB. The cast throws if the background is not a
        // ColorDrawable.
        assertEquals(0, ((ColorDrawable) activity._layout.getBackground()).getColor());
    }

    @Test
    public void softwareScreenOpensAndReportsTouches() {
        AdUnitSoftwareActivity activity = Robolectric.buildActivity(AdUnitSoftwareActivity.class).setup().get();

        assertShowsLayout(activity);
        assertEquals(1, touchesReported(activity));
    }

    @Test
    public void transparentScreenShowsTransparentLayoutAlsoWhenRebuilt() {
        AdUnitTransparentActivity activity = Robolectric.buildActivity(AdUnitTransparentActivity.class).setup().get();

        assertShowsLayout(activity);
        assertTransparent(activity);

        Object first = activity._layout;
        activity.createLayout();
        // A new _layout that is still transparent shows that the background is set on each layout
        // createLayout builds, not just the first.
        assertNotSame(first, activity._layout);
        assertTransparent(activity);
    }

    @Test
    public void transparentSoftwareScreenIsTransparentAndReportsTouchesTwice() {
        AdUnitTransparentSoftwareActivity activity =
                Robolectric.buildActivity(AdUnitTransparentSoftwareActivity.class).setup().get();

        assertShowsLayout(activity);
        assertTransparent(activity);
        // One ACTION_DOWN gives two log lines, so this screen reports each touch twice.
        assertEquals(2, touchesReported(activity));
    }

    @Test
    public void transparentScreenFinishesAtOnceWhenUnityAdsIsDisabled() {
        System.setProperty("safedk.disabled", "okio,com.unity3d.ads");

        assertTrue(Robolectric.buildActivity(AdUnitTransparentActivity.class).create().get().isFinishing());
    }
}

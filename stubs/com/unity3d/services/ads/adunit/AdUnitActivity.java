// Stand-in for Unity Ads' ad-unit activity (an ad service, not rebuilt): an Activity whose
// createLayout() makes the _layout view that onCreate shows.
package com.unity3d.services.ads.adunit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class AdUnitActivity extends Activity {
    protected RelativeLayout _layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createLayout();
        setContentView(_layout);
    }

    protected void createLayout() {
        _layout = new RelativeLayout(this);
    }
}

// Stand-in for Unity Ads' view utilities (an ad service, not rebuilt).
package com.unity3d.services.core.misc;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtilities {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}

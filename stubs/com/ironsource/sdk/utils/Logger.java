// Stand-in for ironSource's logger (an ad service, not rebuilt): writes to logcat.
package com.ironsource.sdk.utils;

import android.util.Log;

public class Logger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}

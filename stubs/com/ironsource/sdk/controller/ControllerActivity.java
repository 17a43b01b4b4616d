// Stand-in for ironSource's controller activity (an ad service, not rebuilt): a plain Activity.
package com.ironsource.sdk.controller;

import android.app.Activity;

public class ControllerActivity extends Activity {
}

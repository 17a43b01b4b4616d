// Stand-in for the Unity engine's player activity (the game's host, not rebuilt): the plain
// Activity that a tapped notification opens.
package com.best.blocks.android;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}

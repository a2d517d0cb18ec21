/*
 * Stand-in for the app's ad banner activity: ad services are not rebuilt here, so this is a plain
 * Activity that adds nothing. MainActivity extends it.
 */
package com.s368.seventeenreligion;

import android.app.Activity;

public class AdViewActivity extends Activity {
}

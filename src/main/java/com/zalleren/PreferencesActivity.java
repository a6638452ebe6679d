/*
 * An empty activity that adds nothing to the base Activity.
 */
package com.zalleren;

import android.app.Activity;

public class PreferencesActivity extends Activity {

}

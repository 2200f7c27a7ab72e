// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship.actions;

import android.app.Activity;

/** The screen that asks the user to rate the app; the app's dialog listener finishes it. */
public class RateAppActivity extends Activity {
}

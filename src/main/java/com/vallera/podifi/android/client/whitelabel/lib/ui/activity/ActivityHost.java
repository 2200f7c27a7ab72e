package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.view.View;

import androidx.activity.result.ActivityResultRegistryOwner;

/**
 * ActivityHost
 *
 * The activity that hosts the app's fragments; it provides the result registry for permission and
 * picker requests and the focused view.
 */
public interface ActivityHost extends ActivityResultRegistryOwner {

	View getCurrentFocus();

	void supportInvalidateOptionsMenu();

	void setRequestedOrientation(int requestedOrientation);
}

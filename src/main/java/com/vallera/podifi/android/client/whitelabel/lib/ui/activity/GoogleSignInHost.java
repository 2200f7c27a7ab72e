package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

/**
 * GoogleSignInHost
 *
 * The activity from which GoogleSignInHelper starts the Google sign-in and which receives its
 * result in onActivityResult.
 */
public interface GoogleSignInHost {
}

package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * StartupState
 *
 * What the main activity shows first: the permissions flow on the first run, what's new after a
 * version change, the advert while its image is new, else the notifications.
 */
public enum StartupState {
	PERMISSION,
	WHATS_NEW,
	ADVERT,
	NOTIFICATION
}

package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * ChangeListener
 *
 * Listener that a form field tells of its changes; the form's FormChangeHandler is one.
 */
public interface ChangeListener {
}

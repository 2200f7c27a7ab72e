package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * A simple reusable callback with no parameters.
 */
public interface SimpleCallback {
  /**
   * Refresh current screen as needed.
   */
  void onRefresh();
}

package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * A simple reusable callback with a single boolean parameter.
 */
public interface BooleanCallback {
  /**
   * Sets a boolean state.
   *
   * @param active true to set active, false otherwise.
   */
  void setActive(boolean active);
}

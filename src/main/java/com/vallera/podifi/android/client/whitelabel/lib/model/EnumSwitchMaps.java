/*
 * Abstract class with no members, so it holds no state or behaviour.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

public abstract class EnumSwitchMaps {
}

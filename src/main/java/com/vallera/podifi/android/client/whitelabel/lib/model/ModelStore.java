/*
 * Final class with no members; it adds no state or behaviour.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

public final class ModelStore {
}

/*
 * Marker type for picker entries, which can be written to a Parcel.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Parcelable;

public interface ListItem extends Parcelable {

}

/*
 * Callback contract for browse-tab rows: an item click with its view and transition name, plus
 * save and delete requests for a Displayable.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;

public interface BrowseTabListener {

	void onBrowseTabItemClicked(Displayable item, View v, String transitionName);

	void onBrowseTabSaveClicked(Displayable displayable);

	void onBrowseTabDeleteClicked(Displayable displayable);

}

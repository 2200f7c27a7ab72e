/*
 * Two callbacks that receive a Displayable: one for a click on its item view, one for its delete
 * action.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;

public interface MyStuffItemListener {
    void onMyStuffItemClicked(Displayable displayable, View view);

    void onMyStuffItemDeleteClicked(Displayable displayable);
}

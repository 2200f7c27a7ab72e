/*
 * Callback through which a navigator receives a clicked hero image and its view.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.sdk.model.HeroImage;

public interface HeroClickHandler {
    void onHeroClicked(HeroImage heroImage, View view);
}

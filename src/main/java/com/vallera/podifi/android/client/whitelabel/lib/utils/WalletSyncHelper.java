package com.vallera.podifi.android.client.whitelabel.lib.utils;

import app.rewards.ObjectHolder;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BannerView;

/**
 * What a wallet sync's result listener (PushMessageDispatcher's default kind) works on: the
 * application, whose preferences and search results it updates, a holder whose value is the
 * MainNavigator to take the progress down from (null when none is attached), and the banner that
 * is refilled from the holder's messages afterwards.
 */
public final class WalletSyncHelper {
    public final WhiteLabelApplication application;
    public final ObjectHolder holder;
    public final BannerView bannerView;

    public WalletSyncHelper(WhiteLabelApplication application, ObjectHolder holder, BannerView bannerView) {
        this.application = application;
        this.holder = holder;
        this.bannerView = bannerView;
    }
}

/*
 * Handles taps on hero image views. It reads the HeroImage from the view's tag and checks whether
 * the consumer has verified the contact channel the hero requires. If not, it opens a
 * contact-update dialog; otherwise it forwards the click to the HeroClickHandler navigator. The
 * fragment is held weakly, so a listener that outlives its fragment ignores clicks.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import logging.AppLogger;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import flow.MainNavigator;
import logging.Logger;
import whitelabel.push.PushMessageDispatcher;

import java.lang.ref.WeakReference;

public final class HeroImageClickListener implements View.OnClickListener {
    /**
     * Weak so the listener does not keep the fragment alive; once it is collected, get() returns
     * null and onClick does nothing.
     */
    public final WeakReference fragment;

    public HeroImageClickListener(HeroFragment heroFragment) {
        this.fragment = new WeakReference(heroFragment);
    }

    @Override
    public final void onClick(View view) {
        HeroFragment heroFragment = (HeroFragment) this.fragment.get();
        if (heroFragment != null) {
            Object[] args = new Object[0];
            Logger logger = AppLogger.logger;
            logger.log("Clicked!", args);
            // The hero image travels as the view's tag; a view without one yields null, and the
            // click is logged and dropped below.
            HeroImage heroImage = (HeroImage) view.getTag();
            logger.log("Hero image:%s", heroImage);
            if (heroImage != null) {
                logger.log("HeroImage screen:%s", heroImage.getScreen());
                Consumer consumer = heroFragment.getApp().sdk.getConsumer();
                HeroImage.HeroVerificationMethod verificationMethod = heroImage.getVerificationMethod();
                HeroImage.HeroVerificationMethod smsMethod = HeroImage.HeroVerificationMethod.SMS;
                PushMessageDispatcher pushMessageDispatcher = heroFragment.messageDispatcher;
                // A missing consumer counts as unverified, so with no consumer an SMS-gated hero
                // always shows the dialog; false selects the SMS variant of the dialog.
                if (verificationMethod == smsMethod && (consumer == null || !consumer.getSmsVerified())) {
                    UiUtils.showContactUpdateDialog(false, heroFragment.getNavigator(MainNavigator.class), heroFragment.getApp(), heroFragment, heroFragment.getSdk(), pushMessageDispatcher);
                    return;
                }
                // The same rule for email-gated heroes, passing true to the dialog instead.
                if (heroImage.getVerificationMethod() == HeroImage.HeroVerificationMethod.EMAIL && (consumer == null || !consumer.getEmailVerified())) {
                    UiUtils.showContactUpdateDialog(true, heroFragment.getNavigator(MainNavigator.class), heroFragment.getApp(), heroFragment, heroFragment.getSdk(), pushMessageDispatcher);
                    return;
                } else {
                    // Reached when the hero needs no verification or the consumer has already
                    // verified the required channel.
                    heroFragment.getNavigator(HeroClickHandler.class).onHeroClicked(heroImage, view);
                    return;
                }
            }
            logger.log("Hero image is null, not propagating click event!", new Object[0]);
        }
    }
}

/*
 * Intercepts touches on a hero image. When a finger lifts on an image that needs SMS or email
 * verification, it opens the contact update dialog if the current consumer lacks that
 * verification. The consumer is read from the fragment's SDK at touch time. Every other touch is
 * left unhandled.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.MotionEvent;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroFragment;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import flow.MainNavigator;

public final class HeroImageTouchListener implements View.OnTouchListener {

    public final HeroImage hero;
    public final HeroFragment fragment;

    public HeroImageTouchListener(final HeroFragment fragment, final HeroImage hero) {
        this.fragment = fragment;
        this.hero = hero;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean isHandled = false;

        // Only the lift ends a tap, so down and move events fall through and return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            isHandled = true;
            final Consumer consumer = fragment.getApp().sdk.getConsumer();
            // A null consumer counts as unverified, so the dialog opens for it as well.
            if (hero.getVerificationMethod() == HeroImage.HeroVerificationMethod.SMS && (consumer == null || !consumer.getSmsVerified())) {
                UiUtils.showContactUpdateDialog(false, fragment.getNavigator(MainNavigator.class), fragment.getApp(), fragment, fragment.getApp().sdk, fragment.messageDispatcher);
            } else if (hero.getVerificationMethod() == HeroImage.HeroVerificationMethod.EMAIL && (consumer == null || !consumer.getEmailVerified())) {
                UiUtils.showContactUpdateDialog(true, fragment.getNavigator(MainNavigator.class), fragment.getApp(), fragment, fragment.getApp().sdk, fragment.messageDispatcher);
            } else {
                // No verification is missing, so the touch is reported as unhandled and the view's
                // own touch handling still runs, even though performClick has already fired.
                isHandled = false;
            }

        }
        return isHandled;
    }

}

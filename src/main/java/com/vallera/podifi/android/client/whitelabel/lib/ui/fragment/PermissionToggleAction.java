/*
 * Handles the result of one onboarding permission prompt and moves the fragment to its next step.
 * It acts as a one-argument Kotlin function that receives the grant state as a Boolean. iconIndex
 * picks the step: 0 handles Bluetooth, which on grant re-sends the scanning service's message and
 * then shows the tutorial or the start screen. 1 handles location, which on grant posts a provider
 * task and then moves to the Bluetooth step. Any other value sets up push and moves to the
 * location step. Each step logs an opt-in or opt-out event through the application's
 * OfferCardHelper when one exists.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.location.LocationProvider;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferCardHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import analytics.LogoutType;

public final class PermissionToggleAction extends Lambda implements Function1 {

    /**
     * Fixed per instance, so each prompt in the sequence needs its own instance with its own
     * index.
     */
    public final int iconIndex;
    public final OnboardingFragment onboardingFragment;

    public PermissionToggleAction(OnboardingFragment fragment, int index) {
        // Arity 1 matches the single Boolean argument taken through Function1.
        super(1);
        this.iconIndex = index;
        this.onboardingFragment = fragment;
    }

    public final void onPermissionToggled(boolean state) {
        switch (iconIndex) {
            case 0:
                OnboardingFragment fragment = onboardingFragment;
                if (state) {
                    BeaconScanningService scanningService = fragment.getApp().beaconService;
                    if (scanningService != null) {
                        Handler handler = scanningService.scanHandler;
                        // Removing any queued message 1 before sending a new one leaves one such
                        // message pending, so repeated grants do not queue duplicates.
                        handler.removeMessages(1);
                        handler.sendMessage(Message.obtain(handler, 1));
                    }
                }
                // Show the tutorial if there is one, otherwise go straight to the start screen.
                if (fragment.getTutorialItems() != null && !fragment.getTutorialItems().isEmpty()) {
                    // Reveals the tutorial content and hides the permissions image and its
                    // continue container. Each of these views must be initialised, or the access
                    // throws.
                    View view = fragment.contentLayout;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        ImageView imageView = fragment.permissionsImageView;
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                            view = fragment.cardView;
                            if (view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("permissionsContinueButtonContainer");
                                throw null;
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("permissionsImageView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tutorialView");
                        throw null;
                    }
                } else {
                    // With no tutorial items, onboarding ends here and goes straight to the start
                    // screen with the current consumer.
                    fragment.getAct().showStartScreen(fragment.getApp().sdk.getConsumer(), fragment.getApp());
                }

                // The event is chosen from the grant state alone, whatever happened to scanning
                // above.
                LogoutType logoutType;
                if (state) {
                    logoutType = LogoutType.BLUETOOTH_OPT_IN;
                } else {
                    logoutType = LogoutType.BLUETOOTH_OPT_OUT;
                }

                WhiteLabelApplication app = fragment.getApp();
                // A missing app or helper only skips logging; the navigation above has already
                // happened.
                if (app != null) {
                    OfferCardHelper helper = app.offerCardHelper;
                    if (helper != null) {
                        helper.logActionWithSuffix(logoutType, null);
                    }
                }
                break;

            case 1:
                if (state) {
                    LocationProvider locationProvider = onboardingFragment.getApp().locationProvider;
                    // The task is posted only on grant. A denial still advances to the Bluetooth
                    // step below.
                    locationProvider.post(new tasks.ProviderTask(locationProvider, 5));
                }

                onboardingFragment.updatePermissionStep(PermissionStep.BLUETOOTH);
                LogoutType locationEvent;
                if (state) {
                    locationEvent = LogoutType.LOCATION_OPT_IN;
                } else {
                    locationEvent = LogoutType.LOCATION_OPT_OUT;
                }

                WhiteLabelApplication locationApp = onboardingFragment.getApp();
                if (locationApp != null) {
                    OfferCardHelper helper = locationApp.offerCardHelper;
                    if (helper != null) {
                        helper.logActionWithSuffix(locationEvent, null);
                    }
                }
                break;

            default:
                // Runs whatever the state, so a denied notification prompt still calls setupPush.
                onboardingFragment.getApp().setupPush();
                onboardingFragment.updatePermissionStep(PermissionStep.LOCATION);
                LogoutType notificationEvent;
                if (state) {
                    notificationEvent = LogoutType.NOTIFICATION_OPT_IN;
                } else {
                    notificationEvent = LogoutType.NOTIFICATION_OPT_OUT;
                }

                WhiteLabelApplication notificationApp = onboardingFragment.getApp();
                if (notificationApp != null) {
                    OfferCardHelper helper = notificationApp.offerCardHelper;
                    if (helper != null) {
                        helper.logActionWithSuffix(notificationEvent, null);
                    }
                }
                break;

        }

    }

    @Override
    public final Object invoke(Object arg) {
        switch (iconIndex) {
            case 0:
                this.onPermissionToggled(((Boolean)arg).booleanValue());
                return Unit.INSTANCE;
            case 1:
                this.onPermissionToggled(((Boolean)arg).booleanValue());
                return Unit.INSTANCE;
            default:
                this.onPermissionToggled(((Boolean)arg).booleanValue());
                return Unit.INSTANCE;
        }
    }


}

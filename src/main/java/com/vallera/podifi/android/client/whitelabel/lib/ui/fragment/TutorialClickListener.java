package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferCardHelper;

import kotlin.jvm.internal.Intrinsics;
import analytics.LogoutType;

/**
 * Dispatches on tutorialRadio: 0 means continue, 1 skip, 2 the notification prompt, 3 the location
 * prompt, and any other value the Bluetooth prompt (OnboardingFragment's step listeners).
 */
public final class TutorialClickListener implements View.OnClickListener {

    public final int tutorialRadio;
    public final OnboardingFragment fragment;

    public TutorialClickListener(OnboardingFragment fragment, int index) {
        this.tutorialRadio = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (tutorialRadio) {
            case 0:
                int defaultPage = OnboardingFragment.DEFAULT_PAGE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // On the last tutorial page continue to the start screen, otherwise go to the next page.
                boolean onLastPage = false;
                // When tutorialItems is null, onLastPage stays false, so the code scrolls instead
                // of leaving.
                if (fragment.getTutorialItems() != null) {
                    Integer current = fragment.getCurrentPage();
                    // Example: with 3 items, lastIndex is 2. currentPage 2 opens the start screen,
                    // and currentPage 1 scrolls to page 2.
                    int lastIndex = fragment.getTutorialItems().size() - 1;
                    if (current != null && current == lastIndex) {
                        onLastPage = true;
                    }

                    if (onLastPage) {
                        fragment.getAct().showStartScreen(fragment.getApp().sdk.getConsumer(), fragment.getApp());
                    }
                }

                if (!onLastPage) {
                    RecyclerView recyclerView = fragment.tutorialRecyclerView;
                    // A missing RecyclerView throws instead of silently skipping the scroll.
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tutorialRecyclerView");
                        throw null;
                    }

                    // A null currentPage scrolls to page 0. CarouselScrollListener sets it to null
                    // when no item is snapped.
                    Object nextIndex = fragment.getCurrentPage();
                    if (nextIndex != null) {
                        nextIndex = (Integer) nextIndex + 1;
                    } else {
                        nextIndex = 0;
                    }

                    recyclerView.smoothScrollToPosition((Integer) nextIndex);
                }

                // TUTORIAL_CONTINUE is logged both when the start screen opens and when the view
                // scrolls.
                WhiteLabelApplication app = fragment.getApp();
                if (app != null) {
                    OfferCardHelper helper = app.offerCardHelper;
                    if (helper != null) {
                        helper.logActionWithSuffix(LogoutType.TUTORIAL_CONTINUE, null);
                    }
                }
                break;
            case 1:
                defaultPage = OnboardingFragment.DEFAULT_PAGE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // Skip goes to the start screen whatever the current page is.
                fragment.getAct().showStartScreen(fragment.getApp().sdk.getConsumer(), fragment.getApp());

                WhiteLabelApplication currentApp = fragment.getApp();
                if (currentApp != null) {
                    OfferCardHelper helper = currentApp.offerCardHelper;
                    if (helper != null) {
                        helper.logActionWithSuffix(LogoutType.TUTORIAL_SKIP, null);
                    }
                }
                break;

            case 2:
                defaultPage = OnboardingFragment.DEFAULT_PAGE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getAct().activityHelper.requestNotificationPermission(fragment.getOnBluetoothChange());
                break;

            case 3:

                defaultPage = OnboardingFragment.DEFAULT_PAGE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getAct().activityHelper.requestLocationPermissions(fragment.getOnLocationChange());
                break;

            // Every index above 3 lands here.
            default:
                defaultPage = OnboardingFragment.DEFAULT_PAGE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getAct().activityHelper.requireBeaconPermissions(fragment.getOnCompleted());

        }
    }
}

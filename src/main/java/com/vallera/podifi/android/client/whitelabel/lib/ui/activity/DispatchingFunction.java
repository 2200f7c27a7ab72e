/*
 * One Function1 serves three unrelated callers, and caseIndex decides how target and the single
 * input are cast and used. Case 0 reports a failed token result to the main activity's navigator.
 * Case 1 opens the input URL in a web view from a detail fragment. Case 2 asks a PrivacyManager
 * whether a feature is enabled and returns that answer. Any other index returns null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import com.urbanairship.PrivacyManager;

import android.os.Parcelable;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.urbanairship.UAirship;

import flow.MainNavigator;
import kotlin.jvm.functions.Function1;

public final class DispatchingFunction implements Function1 {
    /**
     * The index must match the type of target: 0 needs a WhiteLabelMainActivity, 1 a
     * DetailFragment and 2 a PrivacyManager. Any mismatch throws ClassCastException inside invoke.
     */
    public final int caseIndex;
    public final Object target;

    public DispatchingFunction(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object input) {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity) target;
                Boolean success = (Boolean) input;
                String tag = WhiteLabelMainActivity.class.getSimpleName();
                // Boolean.TRUE.equals also treats a null input as failure, so both false and null
                // reach the error handler.
                if (!Boolean.TRUE.equals(success)) {
                    whiteLabelMainActivity.navigator.onWhiteLabelMainActivityAzureTokenError();
                }
                return null;
            case 1:
                BaseFragment detailFragment = (DetailFragment) target;
                String url = (String) input;
                String detailTag = DetailFragment.class.getSimpleName();
                MainNavigator navigator = detailFragment.getAct().navigator;
                Parcelable.Creator<DisplayAttributes> creator = DisplayAttributes.CREATOR;
                // The title is an empty string, the flag is false, and the display attributes are
                // built from fixed literal values.
                navigator.onScreenResourceForwardingToWebView("", url, false,
                        new DisplayAttributes(false, true, false, false, false, 0.0f, null, false, false, false, 1000), null);
                return null;
            case 2:
                PrivacyManager featureChecker = (PrivacyManager) target;
                // The input must be an Integer, because unboxing null throws NullPointerException.
                // Only element 0 of the one-element array is passed to isEnabled.
                int[] features = {((Integer) input).intValue()};
                Object lock = UAirship.LOCK;
                return featureChecker.isEnabled(features[0]);
            default:
                return null;
        }
    }
}

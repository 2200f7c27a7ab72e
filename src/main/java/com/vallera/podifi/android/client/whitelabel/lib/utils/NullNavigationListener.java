/*
 * A do-nothing implementation of MainNavigator: it keeps no state and never reads its arguments,
 * so it can be passed wherever a MainNavigator is required without any screen reacting. Most
 * methods have empty bodies; getCurrentFragment and dialogListenerFor return null and onMenuClick
 * returns false, so callers using a result must treat those as absent. Four methods,
 * onBarcodeScanResult, onGoogleSignInConfirmConsumerDeviceNotAllowed, showAlert and
 * onGoogleSignInComplete, throw a NullPointerException instead of returning.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemPickerListener;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import flow.DialogResultCallback;
import flow.MainNavigator;
import whitelabel.push.PushHolder;

import java.lang.ref.WeakReference;

// navigator that ignores almost every event; a few calls always fail
public final class NullNavigationListener implements MainNavigator {
    /**
     * Empty, unlike the Google sign-in counterpart below, which throws; the device-not-allowed
     * paths do not behave alike here.
     */
    @Override
    public void onLoginConfirmConsumerDeviceNotAllowed() {
    }

    @Override
    public void onBarcodeScanResult(String str) {
        // Throwing a null reference makes the JVM raise a NullPointerException, which propagates
        // to the caller unless it catches it.
        throw null;
    }

    @Override
    public void onOfferDetailDeleteClicked(Offer offer) {
    }

    @Override
    public void onOfferDetailSaveClicked(Offer offer) {
    }

    @Override
    public void onSiteDetailDescriptionHeightObtained(float f) {
    }

    @Override
    public void onSiteDetailHeaderImageClicked() {
    }

    @Override
    public void switchToBarcodeScannerFragment() {
    }

    @Override
    public void onGoogleSignInConfirmConsumerDeviceNotAllowed() {
        // Same NullPointerException as onBarcodeScanResult, while the login and register
        // device-not-allowed variants stay silent.
        throw null;
    }

    @Override
    public void onRegisterConfirmConsumerDeviceNotAllowed() {
    }

    @Override
    public void onRequiredAccountUpdateComplete() {
    }

    @Override
    public void onScreenResourceForwardingToHome() {
    }

    @Override
    public void onScreenResourceForwardingToSiteLocator(DisplayAttributes displayAttributes) {
    }

    @Override
    public void onWelcomePrivacyPolicyClicked() {
    }

    @Override
    public void onWelcomeTermsAndConditionsClicked() {
    }

    @Override
    public void showAlert(String str, String str2, String str3) {
        // Any alert routed here raises NullPointerException before any of its three strings is
        // read.
        throw null;
    }

    /**
     * Null, not a fragment: callers must check for null before using the result.
     */
    @Override
    public BaseFragment getCurrentFragment() {
        return null;
    }

    /**
     * No progress state is kept, so hideProgress and showProgress can be called in any order and
     * any number of times.
     */
    @Override
    public void hideProgress() {
    }

    @Override
    public void onBrowseTabDeleteClicked(Displayable displayable) {
    }

    @Override
    public void onBrowseTabItemClicked(Displayable displayable, View view, String str) {
    }

    @Override
    public void onBrowseTabSaveClicked(Displayable displayable) {
    }

    @Override
    public void onEmptyWalletGoToWelcomeClicked(DisplayAttributes displayAttributes) {
    }

    @Override
    public void onFacebookLoginConfirmed() {
    }

    @Override
    public void onGoogleSignInComplete(Consumer consumer) {
        // Throws before the Consumer is read, so a completed Google sign-in is not ignored the way
        // onLoginComplete and onRegisterFacebookLoginComplete ignore theirs.
        throw null;
    }

    @Override
    public void onHeroClicked(HeroImage heroImage, View view) {
    }

    /**
     * The ActionCallback is never invoked, so a caller waiting on it to continue gets no
     * completion from this navigator.
     */
    @Override
    public void onInviteCancelClicked(Invite invite, ActionCallback actionCallback) {
    }

    @Override
    public void onLoginComplete() {
    }

    @Override
    public void onLoginFacebookLoginSuccess(Consumer consumer, String str) {
    }

    @Override
    public void onLoginForgotPasswordClicked() {
    }

    /**
     * Neither the scheme nor the tier is read, and the callback is never called.
     */
    @Override
    public void onLoyaltyDetailCollectLoyaltyRewardClicked(LoyaltyScheme loyaltyScheme, RewardTier rewardTier, ActionCallback actionCallback) {
    }

    @Override
    public void onLoyaltyDetailPodifiResourceSiteDisplayableClicked(Displayable displayable) {
    }

    @Override
    public void onLoyaltyDetailSaveClicked(LoyaltyScheme loyaltyScheme) {
    }

    @Override
    public void onLoyaltyTrailMapViewSiteClicked(Site site, String str) {
    }

    /**
     * Always false for any resource, null included, since the argument is never read.
     */
    @Override
    public boolean onMenuClick(MabResource mabResource) {
        return false;
    }

    @Override
    public void onMyStuffItemClicked(Displayable displayable, View view) {
    }

    @Override
    public void onMyStuffItemDeleteClicked(Displayable displayable) {
    }

    @Override
    public void onOfferDetailPodifiResourceDisplayableClicked(Offer offer, Displayable displayable) {
    }

    @Override
    public void onRegisterCancelClicked() {
    }

    @Override
    public void onRegisterComplete() {
    }

    /**
     * The callback is dropped, as with the other ActionCallback methods; nothing is deleted here.
     */
    @Override
    public void onRegisterDeleteAccountClicked(ActionCallback actionCallback) {
    }

    @Override
    public void onRegisterFacebookLoginComplete() {
    }

    @Override
    public void onRegisterFacebookLoginSuccess(Consumer consumer, String str) {
    }

    @Override
    public void onRegisterLogoutComplete() {
    }

    @Override
    public void onRegisterMembershipPhotoClicked(ActionCallback actionCallback, Context context) {
    }

    /**
     * The callback is not called, so any step meant to follow it does not run from here.
     */
    @Override
    public void onRegisterPreLogout(ActionCallback actionCallback) {
    }

    @Override
    public void onRegisterPrivacyPolicyClicked() {
    }

    @Override
    public void onRegisterTermsAndConditionsClicked() {
    }

    @Override
    public void onRegisterUpdateComplete() {
    }

    @Override
    public void onScreenResourceForwardingAsMenuClick(MabResource mabResource) {
    }

    /**
     * Started and Failed both do nothing, so no state opened by one needs closing by the other.
     */
    @Override
    public void onScreenResourceForwardingFailed() {
    }

    @Override
    public void onScreenResourceForwardingStarted() {
    }

    /**
     * The WeakReference is never dereferenced or cleared, here or in the other forwarding methods
     * that take one.
     */
    @Override
    public void onScreenResourceForwardingToBrowse(WeakReference weakReference) {
    }

    @Override
    public void onScreenResourceForwardingToBrowseTag(Tag tag) {
    }

    @Override
    public void onScreenResourceForwardingToFacebook(String str, String str2, DisplayAttributes displayAttributes) {
    }

    @Override
    public void onScreenResourceForwardingToInstagram(String str, String str2, DisplayAttributes displayAttributes) {
    }

    @Override
    public void onScreenResourceForwardingToInvite(WeakReference weakReference) {
    }

    @Override
    public void onScreenResourceForwardingToLoyalty(Displayable displayable, DisplayAttributes displayAttributes, WeakReference weakReference) {
    }

    @Override
    public void onScreenResourceForwardingToOfferView(Displayable displayable, DisplayAttributes displayAttributes, WeakReference weakReference) {
    }

    @Override
    public void onScreenResourceForwardingToPromotion(String str, DisplayAttributes displayAttributes, WeakReference weakReference) {
    }

    @Override
    public void onScreenResourceForwardingToSetPassword(String str) {
    }

    @Override
    public void onScreenResourceForwardingToSite(Displayable displayable, DisplayAttributes displayAttributes) {
    }

    @Override
    public void onScreenResourceForwardingToTwitter(String str, String str2, DisplayAttributes displayAttributes) {
    }

    @Override
    public void onScreenResourceForwardingToUserVerification(String str) {
    }

    @Override
    public void onScreenResourceForwardingToWallet(DisplayAttributes displayAttributes, WeakReference weakReference) {
    }

    @Override
    public void onScreenResourceForwardingToWebView(String str, String str2, boolean z, DisplayAttributes displayAttributes, WeakReference weakReference) {
    }

    @Override
    public void onScreenResourceForwardingToWelcome(Boolean bool, WeakReference weakReference) {
    }

    /**
     * The SimpleCallback is not called and the PushHolder is not read.
     */
    @Override
    public void onScreenResourceForwardingShowDialog(SimpleCallback simpleCallback, PushHolder pushHolder) {
    }

    @Override
    public void onSiteDetailBarcodeClicked() {
    }

    @Override
    public void onSiteDetailNavigateToSiteClicked(Site site) {
    }

    @Override
    public void onSiteLocatorSiteDetailClicked(Site site, boolean z) {
    }

    @Override
    public void onWebViewInfoFragmentCloseButtonPressed() {
    }

    @Override
    public void onWelcomeLoginClicked() {
    }

    @Override
    public void onWelcomeRegisterClicked() {
    }

    @Override
    public void showProgress(String str) {
    }

    /**
     * Neither the SimpleCallback nor the DialogResultCallback is called, so no choice ever comes
     * back from this dialog request.
     */
    @Override
    public void showSingleChoiceDialog(SimpleCallback simpleCallback, String str, String str2, String str3, boolean z, boolean z2, DialogResultCallback dialogResultCallback) {
    }

    @Override
    public void showMembershipCard() {
    }

    /**
     * Both showNotLoggedInDialog overloads are empty; the int argument changes nothing.
     */
    @Override
    public void showNotLoggedInDialog(int i) {
    }

    /**
     * The Context is not used, so nothing is started from it.
     */
    @Override
    public void azureChromeTabLogout(Context context) {
    }

    /**
     * No dialog is ever shown here, so none has a listener.
     */
    @Override
    public ItemPickerListener dialogListenerFor(String tag) {
        return null;
    }

    @Override
    public void executeSearch(String searchKey) {
    }

    @Override
    public void onScreenResourceForwardingToAccount(Boolean bool, WeakReference weakReference) {
    }

    @Override
    public void onWhiteLabelMainActivityAzureTokenError() {
    }

    @Override
    public void onWhiteLabelMainActivitySdkLogout() {
    }

    @Override
    public void showAccountUpdateRequiredDialog() {
    }

    @Override
    public void showAccountUpdateRequiredDialogForFacebookLogin() {
    }

    @Override
    public void showAccountUpdateRequiredDialogForGoogleLogin() {
    }

    @Override
    public void showAppUpdateAvailableDialog(Context context) {
    }

    /**
     * Like showAppUpdateAvailableDialog, this ignores its Context; a required update is as silent
     * as an optional one.
     */
    @Override
    public void showAppUpdateRequiredDialog(Context context) {
    }

    /**
     * resetPosition is ignored, as there is no position held here to reset.
     */
    @Override
    public void showHome(boolean resetPosition) {
    }

    @Override
    public void showNotLoggedInDialog() {
    }
}

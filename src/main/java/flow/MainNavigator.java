/*
 * Declares the full navigation surface that the main screen's fragments and callbacks call into.
 * It merges many fragment listener interfaces and adds methods for dialogs, progress, search,
 * sign-in results and forwarding to each screen destination.
 */
package flow;

import android.content.Context;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BrowseTabListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroClickHandler;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemPickerListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyStuffItemListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterCallbacks;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailListener2;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewInfoFragmentListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeActionListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SimpleCallback;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.Tag;

import java.lang.ref.WeakReference;

import app.form.TrailNavigator;
import app.ui.menu.SwipeRefreshListener;
import whitelabel.push.PushHolder;

/**
 * Extends fourteen listener interfaces, so an implementation must supply all of their callbacks as
 * well as the methods declared here.
 */
public interface MainNavigator extends WelcomeActionListener, LoginListener, RegisterCallbacks, SwipeRefreshListener, HeroClickHandler, MyStuffItemListener, BrowseTabListener, OfferDetailListener, LoyaltyDetailListener, SiteDetailListener2, SiteDetailListener, TrailNavigator, EmptyWalletListener, WebViewInfoFragmentListener {

    void azureChromeTabLogout(Context context);

    ItemPickerListener dialogListenerFor(String tag);

    void executeSearch(String searchKey);

    BaseFragment getCurrentFragment();

    void hideProgress();

    void onBarcodeScanResult(String barcodeValue);

    void onGoogleSignInComplete(Consumer consumer);

    void onGoogleSignInConfirmConsumerDeviceNotAllowed();

    void onInviteCancelClicked(Invite invite, ActionCallback cancel);

    /**
     * MainNavigationController calls this for the first BOOK or WALLET menu item it finds, so the
     * resource passed in is a menu item, not a free-standing screen resource.
     */
    void onScreenResourceForwardingAsMenuClick(MabResource resource);

    void onScreenResourceForwardingFailed();

    void onScreenResourceForwardingShowDialog(SimpleCallback callback, PushHolder pushHolder);

    void onScreenResourceForwardingStarted();

    /**
     * Each onScreenResourceForwardingTo method opens one destination. Most take DisplayAttributes
     * and a WeakReference, and MainNavigationController's wallet fallback passes empty attributes
     * with a null reference, so a null reference is a value implementations receive.
     */
    void onScreenResourceForwardingToAccount(Boolean bl, WeakReference weakReference);

    void onScreenResourceForwardingToBrowse(WeakReference fragment);

    void onScreenResourceForwardingToBrowseTag(Tag tag);

    void onScreenResourceForwardingToFacebook(String url, String title, DisplayAttributes displayAttributes);

    void onScreenResourceForwardingToHome();

    void onScreenResourceForwardingToInstagram(String url, String title, DisplayAttributes displayAttributes);

    void onScreenResourceForwardingToInvite(WeakReference weakReference);

    /**
     * Loyalty, offer view and promotion take a reference as their last argument, while site, site
     * locator and the social link methods take none.
     */
    void onScreenResourceForwardingToLoyalty(Displayable disp, DisplayAttributes displayAttributes, WeakReference weakRef);

    void onScreenResourceForwardingToOfferView(Displayable disp, DisplayAttributes displayAttributes, WeakReference weakRef);

    void onScreenResourceForwardingToPromotion(String promotionKey, DisplayAttributes displayAttributes, WeakReference weakRef);

    void onScreenResourceForwardingToSetPassword(String token);

    void onScreenResourceForwardingToSite(Displayable disp, DisplayAttributes displayAttributes);

    void onScreenResourceForwardingToSiteLocator(DisplayAttributes displayAttributes);

    void onScreenResourceForwardingToTwitter(String url, String title, DisplayAttributes displayAttributes);

    void onScreenResourceForwardingToUserVerification(String verificationKey);

    void onScreenResourceForwardingToWallet(DisplayAttributes displayAttributes, WeakReference weakReference);

    /**
     * usePost is a plain boolean here, whereas the restored web view in MainNavigationController
     * sets it on a builder as Boolean.TRUE.
     */
    void onScreenResourceForwardingToWebView(String title, String url, boolean usePost, DisplayAttributes displayAttributes, WeakReference weakReference);

    void onScreenResourceForwardingToWelcome(Boolean showLoyalty, WeakReference weakRef);

    void onWhiteLabelMainActivityAzureTokenError();

    void onWhiteLabelMainActivitySdkLogout();

    void showAccountUpdateRequiredDialog();

    void showAccountUpdateRequiredDialogForFacebookLogin();

    void showAccountUpdateRequiredDialogForGoogleLogin();

    void showAlert(String title, String message, String okButton);

    void showAppUpdateAvailableDialog(Context context);

    void showAppUpdateRequiredDialog(Context context);

    void showHome(boolean resetPosition);

    void showMembershipCard();

    void showNotLoggedInDialog();

    /**
     * Overload of the no-argument form that takes a message id.
     */
    void showNotLoggedInDialog(int messageId);

    void showProgress(String message);

    /**
     * Takes two callbacks, a SimpleCallback and a DialogResultCallback, along with the dialog
     * texts and two flags, for cancelability and a close button.
     */
    void showSingleChoiceDialog(SimpleCallback simpleCallback, String title, String message, String positiveButton, boolean cancelable, boolean showCloseButton, DialogResultCallback callback);

    void switchToBarcodeScannerFragment();

}

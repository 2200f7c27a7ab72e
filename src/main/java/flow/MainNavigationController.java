/*
 * Extends WhiteLabelNavigator with analytics logging around welcome, browse, detail and resource
 * actions, and adds a step that reopens a saved web page after login. When login or registration
 * completes, openAfterLogin reads the saved forwarding state from app preferences, builds a web
 * view fragment from it, switches to that fragment, and then clears the state. The menu helpers
 * scan the configured menu items for the first one of a given type and forward it as a menu click.
 */
package flow;

import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabMenuItemType;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.model.ResourceType;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragmentBuilder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogManager;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;

import display.DisplayAttributesFactory;

import analytics.LogoutType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class MainNavigationController extends WhiteLabelNavigator {
    public MainNavigationController(FragmentManager fm, WhiteLabelApplication application, WhiteLabelMainActivity activity, DialogManager dialogManager) {
        super(fm, application, activity, dialogManager);
    }

    public final void openAfterLogin() {
        // The stored return URL gates the whole restore. Without it, only the clearing at the end
        // runs.
        final String webForwardUrl = application.appPreferences.prefs.getString(AppPreferences.webForwardingReturnUrlKey, null);
        if (webForwardUrl != null) {
            final String webForwardingTitle = application.appPreferences.prefs.getString(AppPreferences.webForwardingTitleKey, null);
            final String webForwardingOriginalUrl = application.appPreferences.prefs.getString(AppPreferences.webForwardingOriginalUrlKey, null);
            // Refreshable defaults to true when it was never stored.
            final boolean webForwardingRefreshable = application.appPreferences.prefs.getBoolean(AppPreferences.webForwardingRefreshableKey, true);
            AppPreferences preferences = application.appPreferences;
            // Display attributes are stored as JSON. Gson yields null for the empty default
            // string, and the next step replaces null with empty attributes.
            final DisplayAttributes displayAttributes = new Gson().fromJson(preferences.prefs.getString(AppPreferences.webForwardingDisplayAttributesKey, ""), DisplayAttributes.class);
            DisplayAttributes empty;
            if ((empty = displayAttributes) == null) {
                empty = DisplayAttributes.createEmpty();
            }
            // The fragment's returnUrl is derived from the stored return URL, while its url is the
            // stored original URL.
            final String returnUrl = PlatformUtils.toReturnUrl(webForwardUrl);
            preferences = application.appPreferences;
            final String string = preferences.prefs.getString(AppPreferences.selectedHeroKey, null);
            // A saved menu key is passed to the forwarding handler and also becomes the fragment's
            // menuKey, which may be null.
            if (string != null) {
                this.getActivity().getForwardingHandler().setSelectedKey(string);
            }
            final WebViewFragmentBuilder webViewFragmentBuilder = new WebViewFragmentBuilder();
            webViewFragmentBuilder.title = webForwardingTitle;
            webViewFragmentBuilder.url = webForwardingOriginalUrl;
            webViewFragmentBuilder.refreshable = webForwardingRefreshable;
            webViewFragmentBuilder.usePost = Boolean.TRUE;
            webViewFragmentBuilder.displayAttributes = empty;
            webViewFragmentBuilder.returnUrl = returnUrl;
            webViewFragmentBuilder.menuKey = string;
            this.switchToFragment(webViewFragmentBuilder.build(), !empty.useBottomSheet, false);
        }
        // Runs on both paths, including when no return URL was stored.
        application.appPreferences.clearWebForwardingState();
    }

    @Override
    public void onWelcomeLoginClicked() {
        // The super handler runs before logging, so if it throws, the action is not logged. The
        // other overrides below follow the same order.
        super.onWelcomeLoginClicked();
        application.offerCardHelper.logAction(LogoutType.WELCOME_LOGIN);
    }

    @Override
    public void onWelcomeRegisterClicked() {
        super.onWelcomeRegisterClicked();
        application.offerCardHelper.logAction(LogoutType.WELCOME_REGISTER);
    }

    @Override
    public void onLoginComplete() {
        super.onLoginComplete();
        // Login and registration completion both end in the same restore step.
        this.openAfterLogin();
    }

    @Override
    public void onRegisterComplete() {
        super.onRegisterComplete();
        this.openAfterLogin();
    }

    @Override
    public void onBrowseTabItemClicked(final Displayable displayable, final View view, final String s) {
        super.onBrowseTabItemClicked(displayable, view, s);
        application.offerCardHelper.logActionWithSuffix(LogoutType.ADVERT_DETAILS, displayable.getName());
    }

    /**
     * Forwards only the first BOOK item in the home screen border. When there are none,
     * nothing happens.
     */
    public void openBookMenuItem() {
        for (final MabResource mabResource : (ArrayList<MabResource>) application.getAemManager().getMenuItems()) {
            if (mabResource.getMenuItemType() == MabMenuItemType.BOOK) {
                this.onScreenResourceForwardingAsMenuClick(mabResource);
                return;
            }
        }
    }

    public void openOfferOrStamp(final Displayable displayable, final boolean b) {
        LogoutType logoutType;
        // The offer-or-stamp test picks the event family, and b selects the home variant. For
        // example, an offer with b false logs OFFER_DETAILS, and a stamp with b true logs
        // HOME_STAMP.
        if (displayable.isOffer()) {
            if (b) {
                logoutType = LogoutType.HOME_OFFER;
            } else {
                logoutType = LogoutType.OFFER_DETAILS;
            }
        } else if (b) {
            logoutType = LogoutType.HOME_STAMP;
        } else {
            logoutType = LogoutType.STAMP_DETAILS;
        }
        application.offerCardHelper.logActionWithSuffix(logoutType, displayable.getName());
        final Parcelable.Creator<DisplayAttributes> creator = DisplayAttributes.CREATOR;
        // The detail fragment gets attributes from DisplayAttributesFactory.create(null), not any
        // passed in.
        switchToFragmentReplace(DetailFragment.newInstance(displayable, DisplayAttributesFactory.create(null)));
    }

    public void openResource(final MabResource mabResource) {
        String screenTitle;
        // Get-started items and resources with a null screen title log an empty suffix.
        if (mabResource.getType() != ResourceType.GET_STARTED_ITEM && mabResource.getScreenTitle() != null) {
            screenTitle = mabResource.getScreenTitle();
        } else {
            screenTitle = "";
        }
        application.offerCardHelper.logActionWithSuffix(mabResource.getEvent(), screenTitle);
        // Forwards with a null reference. openResourceWithRef is the same except that it passes
        // the caller's weak reference.
        this.getActivity().screenForwarder.forward(mabResource, null);
    }

    public void openResourceWithRef(final MabResource mabResource, final WeakReference weakReference) {
        String screenTitle;
        if (mabResource.getType() != ResourceType.GET_STARTED_ITEM && mabResource.getScreenTitle() != null) {
            screenTitle = mabResource.getScreenTitle();
        } else {
            screenTitle = "";
        }
        application.offerCardHelper.logActionWithSuffix(mabResource.getEvent(), screenTitle);
        this.getActivity().screenForwarder.forward(mabResource, weakReference);
    }

    public void openWalletMenuItem() {
        final Iterator<MabResource> iterator = ((ArrayList<MabResource>) application.getAemManager().getMenuItems()).iterator();
        while (iterator.hasNext()) {
            final MabResource mabResource = iterator.next();
            if (mabResource.getMenuItemType() == MabMenuItemType.WALLET) {
                this.onScreenResourceForwardingAsMenuClick(mabResource);
                return;
            }
        }
        // Reached only when no WALLET menu item exists. It then forwards straight to the wallet
        // with empty attributes and a null reference.
        this.onScreenResourceForwardingToWallet(DisplayAttributes.createEmpty(), null);
    }
}

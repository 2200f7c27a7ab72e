/*
 * Routes a request made of a screen name, action and resource to a navigation target. forward
 * works in two passes. The first pass handles account, logout/delete and password-reset screens
 * that act directly. If none of those succeeded, a second pass maps the screen name to offers, web
 * pages, loyalty items, tags, sites, menus and other navigator calls. Activity and navigator are
 * read again from inherited weak references at each use, and items missing from objectHolder's
 * caches trigger an SDK search whose callback finishes navigation later. handleDeepLink turns a
 * Uri's path segments into a screen and resource, then handles some names itself, matches menu
 * items, or falls back to forward.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.Gson;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MabWebViewFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragmentBuilder;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import analytics.LogoutType;
import kotlin.jvm.internal.Intrinsics;
import display.DisplayAttributesFactory;
import flow.MainNavigationController;
import flow.MainNavigator;
import app.listeners.ActionMessageListener;
import logging.AppLogger;
import whitelabel.push.PushHolder;
import app.rewards.ObjectHolder;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ScreenResourceForwarder extends BaseForwarder {

    /**
     * Hands every collaborator to BaseForwarder. The inherited fields used below (activityRef,
     * navigatorRef, objectHolder, aemContentManager, sdk, forwarderCallbacks) are not declared in
     * this class.
     */
    public ScreenResourceForwarder(Activity activity, MainNavigationController navigationController, WhiteLabelSdkDelegate delegate,
                                   ObjectHolder objectHolder, MabAemHelper aemContentManager) {
        super(activity, navigationController, delegate, objectHolder, aemContentManager);
    }

    /**
     * Returns true when the request was acted on or deliberately consumed, which includes logged
     * no-ops and SDK searches that have only been started. Returns false when the navigator
     * reference is empty or when no branch accepted the screen. In the second case the navigator
     * also receives onScreenResourceForwardingFailed unless a dialog was requested.
     */
    @Override
    public final boolean forward(final PushHolder pushHolder,
                                               final DisplayAttributes requestedDisplayAttributes,
                                               final boolean showDialog, final String screenName,
                                               final String action, final String resource,
                                               final String requestedTitle, final boolean usePost,
                                               final WeakReference caller) {
        // The weak reference may already be cleared. A null navigator skips all forwarding, and
        // false is returned.
        MainNavigator navigator = (MainNavigator) navigatorRef.get();
        AppLogger.logger.info("Forwarding with dialog:" + showDialog + " screen:" + screenName + " action:" + action + " resource:" + resource + " navigator:" + navigator);
        boolean success = false;
        if (navigator != null) {
            AppLogger.logger.info("The screen is:" + screenName + " and resource:" + resource);

            // First pass. Only the screens matched here are handled without the general screen
            // table. Any other screen name leaves success false and falls through to the second
            // pass below.
            if (screenName != null || action != null) {

                if (screenName != null) {
                    // For ACCOUNT with a resource while a MabWebViewFragment is current, several
                    // values are written to preferences before going to the welcome screen: the
                    // resource as return URL, plus the fragment's display attributes, URL, title
                    // and refreshable flag. With no resource, another fragment, or no activity,
                    // the welcome navigation still happens and success is true.
                    if (screenName.equalsIgnoreCase(HeroImageScreen.ACCOUNT.name())) {
                        if (resource != null) {
                            BaseFragment fragment = navigator.getCurrentFragment();
                            if (fragment instanceof MabWebViewFragment) {
                                MabWebViewFragment currentFragment = (MabWebViewFragment) fragment;
                                Activity activity = (Activity) activityRef.get();
                                if (activity != null) {
                                    WhiteLabelApplication application = (WhiteLabelApplication) activity.getApplication();

                                    // Each key gets its own editor and apply call, so these are
                                    // separate commits rather than one batch.
                                    application.appPreferences.prefs.edit().putString(AppPreferences.webForwardingReturnUrlKey, resource).apply();
                                    // Display attributes are serialized with Gson into a JSON
                                    // string, because preferences can only hold primitives and
                                    // strings.
                                    String displayAttributesJson = new Gson().toJson(currentFragment.getDisplayAttributes());
                                    application.appPreferences.prefs.edit().putString(AppPreferences.webForwardingDisplayAttributesKey, displayAttributesJson).apply();
                                    application.appPreferences.prefs.edit().putString(AppPreferences.webForwardingOriginalUrlKey, currentFragment.getUrl()).apply();
                                    application.appPreferences.prefs.edit().putString(AppPreferences.webForwardingTitleKey, currentFragment.getTitle()).apply();
                                    application.appPreferences.prefs.edit().putBoolean(AppPreferences.webForwardingRefreshableKey, currentFragment.getRefreshable()).apply();
                                    // The use-POST flag for the return URL is stored as true here
                                    // regardless of the usePost argument.
                                    application.appPreferences.prefs.edit().putBoolean(AppPreferences.usePostForReturnUrlKey, true).apply();

                                    // This cast requires the activity to be a
                                    // WhiteLabelMainActivity, because the selected key comes from
                                    // its forwarding handler.
                                    WhiteLabelMainActivity mainActivity = (WhiteLabelMainActivity) activity;
                                    application.appPreferences.prefs.edit().putString(AppPreferences.selectedHeroKey, mainActivity.getForwardingHandler().getSelectedKey()).apply();
                                }
                            }
                        }
                        // No caller reference is passed on this path, unlike the second pass's
                        // ACCOUNT branch.
                        navigator.onScreenResourceForwardingToWelcome(true, null);
                        success = true;
                    } else if (screenName.equalsIgnoreCase("logout") || screenName.equalsIgnoreCase("delete")) {
                        // Logout and delete share one path; only the LogoutType used for the
                        // offerCardHelper log call differs.
                        LogoutType type;
                        if (screenName.equalsIgnoreCase("logout")) {
                            type = LogoutType.LOGOUT;
                        } else {
                            type = LogoutType.DELETE_ACCOUNT;
                        }
                        Activity activity = (Activity) activityRef.get();
                        ActionMessageListener listener = new ActionMessageListener(4, activity, screenName);
                        // For a WhiteLabelMainActivity, the logout is requested and the action is
                        // also logged with its LogoutType. For any other live activity, only the
                        // logout is requested. With no activity, success stays false and the
                        // request falls through to the second pass.
                        if (activity instanceof WhiteLabelMainActivity) {
                            WhiteLabelApplication application = (WhiteLabelApplication) ((WhiteLabelMainActivity) activity).getApplication();

                            if (application != null) {
                                application.sdk.logoutConsumer(listener);
                                application.offerCardHelper.logActionWithSuffix(type, null);
                                success = true;
                            }

                        } else if (activity != null) {
                            WhiteLabelApplication application = (WhiteLabelApplication) activity.getApplication();
                            application.sdk.logoutConsumer(listener);
                            success = true;
                        }

                    } else if (screenName.equalsIgnoreCase(HeroImageScreen.RESET_PASSWORD.name())) {
                        Activity activity = (Activity) activityRef.get();
                        if (activity instanceof WhiteLabelMainActivity) {
                            WhiteLabelMainActivity mainActivity = (WhiteLabelMainActivity) activity;

                            WhiteLabelApplication application = (WhiteLabelApplication) mainActivity.getApplication();

                            mainActivity.navigator.onScreenResourceForwardingToSetPassword(resource);

                            success = true;
                        }
                    }
                } else {
                    // A request with an action but no screen is only logged, yet it counts as
                    // handled.
                    AppLogger.logger.info("unknown/unhandled action (or missing data) action:" + action + " resource:" + resource);
                    success = true;
                }
            } else {
                // When both screen and action are null, the navigator is told forwarding failed,
                // but true is still returned so the second pass is skipped.
                navigator.onScreenResourceForwardingFailed();
                AppLogger.logger.info("Cannot forward as screen and action are null");
                success = true;
            }

            // Second pass. It runs only when the first pass left success false, which means a
            // non-null screen name that the first pass did not complete.
            if (!success) {

                // The navigator is read from the weak reference again, and the request is logged a
                // second time with this fresh reference.
                MainNavigator navigator2 = (MainNavigator) navigatorRef.get();
                AppLogger.logger.info("Forwarding with dialog:" + showDialog + " screen:" + screenName + " action:" + action + " resource:" + resource + " navigator:" + navigator2);

                DisplayAttributes displayAttributes;
                // A missing display-attributes argument becomes an empty instance, so no branch
                // below receives null.
                if (requestedDisplayAttributes == null) {
                    displayAttributes = DisplayAttributes.createEmpty();
                } else {
                    displayAttributes = requestedDisplayAttributes;
                }
                if (navigator2 != null) {

                    // With showDialog set, the request is wrapped and handed to the navigator as a
                    // dialog instead of navigating directly, and it counts as handled.
                    if (showDialog) {
                        ModelBundleWrapper bundleWrapper = new ModelBundleWrapper(this, pushHolder, 11);
                        navigator2.onScreenResourceForwardingShowDialog(bundleWrapper, pushHolder);
                        success = true;
                    } else {
                        if (screenName == null && action == null) {
                            AppLogger.logger.warn("Cannot handle forwarding for null screen and no action");
                            success = true;
                            navigator2.onScreenResourceForwardingFailed();
                        } else {
                            if (screenName != null) {
                                AppLogger.logger.info("The screen is:" + screenName + " and resource:" + resource);

                                // OFFER with a non-blank resource counts as handled at once. A
                                // cached offer is shown directly; otherwise a nearby-type search
                                // by the offer key is started, and OfferSearchCallback navigates
                                // when results arrive. A blank resource leaves success false and
                                // triggers the failure callback.
                                if (screenName.equalsIgnoreCase(HeroImageScreen.OFFER.name())) {
                                    if (!AppUtils.isStringBlank(resource)) {
                                        success = true;
                                        String offerKey = resource;

                                        if (offerKey == null) {
                                            AppLogger.logger.info("Cannot browse offer with null key");
                                        } else {
                                            AppLogger.logger.info("Browsing to offer with offerKey: %s", offerKey);
                                            Offer offer = objectHolder.findOfferByKey(offerKey);
                                            if (offer == null) {
                                                AppLogger.logger.info("Could not find offer in posh cache, will browse against server");

                                                AppLogger.logger.info("Browsing offer with key: %s", offerKey);

                                                Search.Builder searchBuilder = new Search.Builder();
                                                searchBuilder.addType(SearchResourceTypes.nearbyType());
                                                searchBuilder.setSearchText(offerKey);
                                                OfferSearchCallback callback = new OfferSearchCallback(ScreenResourceForwarder.this, (MainNavigator) navigatorRef.get(), displayAttributes, caller, 0);
                                                sdk.search(callback, searchBuilder.build());
                                            } else {
                                                AppLogger.logger.info("now going to show offer that was found");
                                                MainNavigator navigator3 = (MainNavigator) navigatorRef.get();
                                                if (navigator3 != null) {
                                                    navigator3.onScreenResourceForwardingToOfferView(Displayable.wrap(offer), displayAttributes, caller);
                                                } else {
                                                    AppLogger.logger.info("Cannot show offer as navigator reference null!");
                                                }
                                            }
                                        }

                                    }
                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.WEB.name()) || screenName.equalsIgnoreCase(HeroImageScreen.FACEBOOK.name()) || screenName.equalsIgnoreCase(HeroImageScreen.TWITTER.name())) {
                                    if (!AppUtils.isStringBlank(resource)) {
                                        success = true;
                                        String url = resource;

                                        AppLogger.logger.info("Forwarding to web url: %s", url);

                                        try {
                                            // A malformed URL makes the URL constructor throw. The
                                            // catch resets success to false, so the failure
                                            // callback fires.
                                            URL sourceUrl = new URL(url);
                                            String host = sourceUrl.getHost();

                                            if (host.endsWith("twitter.com")) {
                                                // The screen name is used as the title whenever no
                                                // title was requested.
                                                navigator2.onScreenResourceForwardingToTwitter(requestedTitle != null ? requestedTitle : screenName, url, displayAttributes);
                                            } else if (host.endsWith("instagram.com")) {
                                                navigator2.onScreenResourceForwardingToInstagram(requestedTitle != null ? requestedTitle : screenName, url, displayAttributes);
                                            } else if (host.endsWith("facebook.com")) {
                                                navigator2.onScreenResourceForwardingToFacebook(requestedTitle != null ? requestedTitle : screenName, url, displayAttributes);
                                            } else {
                                                navigator2.onScreenResourceForwardingToWebView(requestedTitle != null ? requestedTitle : screenName, url, usePost, displayAttributes, caller);
                                            }
                                        } catch (Exception e) {
                                            AppLogger.logger.error(e, "Invalid url");
                                            success = false;
                                        }
                                    }
                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.WALLET.name())) {
                                    // WALLET ignores the resource and always counts as handled.
                                    navigator2.onScreenResourceForwardingToWallet(displayAttributes, caller);
                                    success = true;

                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.LOYALTY.name()) || screenName.equalsIgnoreCase(HeroImageScreen.POINT.name())) {
                                    // LOYALTY and POINT count as handled even with a blank
                                    // resource, so no failure callback fires in that case.
                                    success = true;
                                    if (!AppUtils.isStringBlank(resource)) {
                                        String loyaltySchemeKey = resource;

                                        Displayable foundDisplayable = null;

                                        // The lookup order is fixed. Saved "list.mystuff" items
                                        // are checked first, then each tag's cached search
                                        // displayables, then a server search. The first
                                        // displayable whose LoyaltyScheme key equals the resource
                                        // wins. Each source is copied into a new ArrayList before
                                        // iterating.
                                        ArrayList<Displayable> savedItems = new ArrayList<>(objectHolder.getStoredList("list.mystuff"));
                                        Iterator savedIterator = savedItems.iterator();

                                        // This outer loop body runs once and ends at the
                                        // unconditional break below. The inner breaks only leave
                                        // the scanning loops.
                                        while (true) {
                                            while (savedIterator.hasNext()) {
                                                Displayable savedItem = (Displayable) savedIterator.next();
                                                String key = null;
                                                // Items that are not loyalty schemes keep a null key
                                                // and can never match.
                                                if (savedItem.isLoyaltyScheme()) {
                                                    LoyaltyScheme loyaltyScheme = (LoyaltyScheme) savedItem.item;
                                                    key = loyaltyScheme.getLoyaltySchemeKey();
                                                }

                                                if (key != null && loyaltySchemeKey.equals(key)) {
                                                    foundDisplayable = savedItem;
                                                    break;
                                                }
                                            }
                                            if (foundDisplayable == null) {
                                                ArrayList<Tag> tags = new ArrayList<>(objectHolder.getTags());
                                                Iterator tagIterator = tags.iterator();

                                                while (tagIterator.hasNext()) {
                                                    Tag tag = (Tag) tagIterator.next();

                                                    ArrayList<Displayable> searchResultItems = new ArrayList<>(objectHolder.getSearchDisplayables(tag.getName()));
                                                    Iterator itemsIterator = searchResultItems.iterator();

                                                    while (itemsIterator.hasNext()) {
                                                        Displayable tagItem = (Displayable) itemsIterator.next();
                                                        String key = null;
                                                        if (tagItem.isLoyaltyScheme()) {
                                                            LoyaltyScheme loyaltyScheme = (LoyaltyScheme) tagItem.item;
                                                            key = loyaltyScheme.getLoyaltySchemeKey();
                                                        }

                                                        if (key != null && loyaltySchemeKey.equals(key)) {
                                                            foundDisplayable = tagItem;
                                                            break;
                                                        }
                                                    }

                                                    // Stops scanning further tags as soon as one tag's
                                                    // results produced a match.
                                                    if (foundDisplayable != null) {
                                                        break;
                                                    }
                                                }

                                                // When nothing is cached, a nearby-type search by
                                                // the scheme key is started and navigation is left
                                                // to the callback. foundDisplayable stays null, so
                                                // no immediate navigation follows.
                                                if (foundDisplayable == null) {
                                                    Search.Builder searchBuilder = new Search.Builder();
                                                    searchBuilder.addType(SearchResourceTypes.nearbyType());
                                                    searchBuilder.setSearchText(loyaltySchemeKey);
                                                    OfferSearchCallback callback = new OfferSearchCallback(ScreenResourceForwarder.this, (MainNavigator) navigatorRef.get(), displayAttributes, caller, 1);
                                                    sdk.search(callback, searchBuilder.build());
                                                }
                                            }

                                            if (foundDisplayable != null) {
                                                MainNavigator navigator3 = (MainNavigator) navigatorRef.get();
                                                if (navigator3 != null) {
                                                    // The underlying item of the found displayable is
                                                    // wrapped again before being shown.
                                                    navigator3.onScreenResourceForwardingToLoyalty(Displayable.wrap(foundDisplayable.item), displayAttributes, caller);
                                                }
                                            }
                                            break;
                                        }

                                    }
                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.HOME.name())) {
                                    navigator2.onScreenResourceForwardingToHome();
                                    success = true;

                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.BROWSE.name())) {
                                    navigator2.onScreenResourceForwardingToBrowse(caller);
                                    success = true;

                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.TAG.name())) {
                                    // TAG with a non-blank resource counts as handled. A cached
                                    // tag is browsed directly; otherwise a tag-type search goes
                                    // through the shared forwarderCallbacks. A blank resource
                                    // leaves success false and triggers the failure callback.
                                    if (!AppUtils.isStringBlank(resource)) {
                                        Tag tag = objectHolder.findTagByKey(resource);
                                        if (tag != null) {
                                            MainNavigator navigator3 = (MainNavigator) navigatorRef.get();
                                            if (navigator3 != null) {
                                                navigator3.onScreenResourceForwardingToBrowseTag(tag);
                                            }
                                        } else {
                                            Search.Builder searchBuilder = new Search.Builder();
                                            searchBuilder.addType(SearchResourceTypes.tagType());
                                            searchBuilder.setSearchText(resource);
                                            sdk.search(forwarderCallbacks, searchBuilder.build());
                                        }
                                        success = true;

                                    }
                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.LOCATION.name())) {
                                    // LOCATION first tries the explicit site key, then the first
                                    // cached site. Failing both, it searches for sites near the
                                    // current location, using the configured "pageSize" (default
                                    // 20) and the configured maximum distance. With no cached
                                    // sites and no activity, success stays false.
                                    if (!AppUtils.isStringBlank(resource)) {
                                        forwardToSite(resource, displayAttributes);
                                        success = true;
                                    } else {
                                        ArrayList<Site> sites = objectHolder.getSites();
                                        if (sites.size() != 0) {
                                            forwardToSite(sites.get(0).getSiteKey(), displayAttributes);
                                            success = true;
                                        } else {
                                            Activity activity = (Activity) activityRef.get();
                                            if (activity != null) {
                                                success = true;
                                                Search.Builder searchBuilder = new Search.Builder();
                                                searchBuilder.addType(SearchResourceTypes.siteType());
                                                searchBuilder.setLocation(((WhiteLabelApplication) activity.getApplication()).locationProvider.getLocation());
                                                searchBuilder.setSize(objectHolder.getConfigurationOrDefault().configuration.getInt("pageSize", 20));
                                                searchBuilder.setDistance(objectHolder.getConfigurationOrDefault().getMaxDistance());
                                                SiteSearchCallback callback = new SiteSearchCallback(ScreenResourceForwarder.this, (MainNavigator) navigatorRef.get(), displayAttributes, 1);
                                                sdk.search(callback, searchBuilder.build());
                                                // Returns at once; continuing would give the same
                                                // true result, since success is already set.
                                                return true;
                                            }
                                        }
                                    }
                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.MAP.name())) {
                                    success = true;
                                    navigator2.onScreenResourceForwardingToSiteLocator(displayAttributes);

                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.ACCOUNT.name())) {
                                    navigator2.onScreenResourceForwardingToWelcome(true, caller);
                                    success = true;
                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.BARCODE.name())) {
                                    navigator2.switchToBarcodeScannerFragment();
                                    success = true;

                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.PROMOTION.name())) {
                                    navigator2.onScreenResourceForwardingToPromotion(requestedTitle != null ? requestedTitle : screenName, displayAttributes, caller);
                                    success = true;

                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.RESET_PASSWORD.name())) {
                                    // Reached when the first pass could not use a
                                    // WhiteLabelMainActivity. The resource is passed through even
                                    // when null.
                                    navigator2.onScreenResourceForwardingToSetPassword(resource);
                                    success = true;

                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.VERIFICATION.name())) {
                                    navigator2.onScreenResourceForwardingToUserVerification(resource);
                                    success = true;

                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.MEMBERSHIP.name())) {
                                    // MEMBERSHIP counts as handled even when the activity is gone
                                    // and the card is not shown.
                                    success = true;

                                    Activity activity = (Activity) activityRef.get();
                                    if (activity != null) {
                                        navigator2.showMembershipCard();
                                    }
                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.MENUBAR.name()) && !AppUtils.isStringBlank(resource)) {
                                    success = true;
                                    AppLogger.logger.info("Browsing for menu: %s", resource);

                                    MabResource menuItem = WhiteLabelUtils.findResourceByMenuKey(resource, aemContentManager.getMenuItems());
                                    if (menuItem != null) {
                                        AppLogger.logger.info("Found menu, now forwarding");
                                        MainNavigator navigator3 = (MainNavigator) navigatorRef.get();
                                        if (navigator3 != null) {
                                            navigator3.onScreenResourceForwardingAsMenuClick(menuItem);
                                        }
                                    }
                                } else if (screenName.equalsIgnoreCase(HeroImageScreen.INVITE.name())) {
                                    navigator2.onScreenResourceForwardingToInvite(caller);
                                    success = true;
                                }
                            } else {
                                success = true;
                                AppLogger.logger.info("unknown/unhandled action (or missing data) action:" + action + " resource:" + resource);
                            }

                            // Any unmatched screen name, or a matched branch that rejected its
                            // resource, ends here with the failure callback and a false result.
                            if (!success) {
                                navigator2.onScreenResourceForwardingFailed();
                            }

                        }
                    }

                } else {
                    // Reached when the navigator reference was cleared between the two passes. The
                    // method then returns false.
                    AppLogger.logger.info("Cannot forward as navigator is null!");
                }

            }

        } else {
            AppLogger.logger.info("Cannot forward as navigator is null!");
        }
        return success;
    }


    /**
     * Reads the Uri's path segments: segment 0 is ignored, segment 1 is the screen name, segment 2
     * is the resource. For example, path "/x/web/abc" gives segments [x, web, abc], so the screen
     * is "web" and the resource is "abc". Logout, delete, web, account, reset-password and
     * menubar/menu are handled in the first block. Other names go to the second block, which
     * converts them to HeroImageScreen. Returns false for a null Uri or a missing screen.
     */
    public final boolean handleDeepLink(Uri data) {
        boolean result = false;

        String screenName;
        if (data != null && data.getPathSegments() != null) {
            List<String> pathSegmenets = data.getPathSegments();
            int pathSize = pathSegmenets.size();
            AppLogger.logger.info("Path segments: %s count: %s", new Object[]{pathSegmenets, pathSize});
            screenName = null;
            // With fewer than two segments, screenName stays null. The second block then also
            // finds no screen, and false is returned.
            if (pathSize > 1) {
                screenName = pathSegmenets.get(1);
            }

            String resource = null;
            if (pathSize > 2) {
                // For ACCOUNT, every segment from index 2 on is joined with "/": [x, account, a,
                // b, c] gives "a/b/c". Other screens keep only segment 2 and drop the rest.
                if (screenName != null && screenName.equalsIgnoreCase(HeroImageScreen.ACCOUNT.name())) {
                    // Account resources keep all remaining path segments
                    StringBuilder joined = new StringBuilder();
                    for (int i = 2; i < pathSize; i++) {
                        joined.append(pathSegmenets.get(i));
                        if (i != pathSize - 1) {
                            joined.append("/");
                        }
                    }
                    resource = joined.toString();
                } else {
                    resource = pathSegmenets.get(2);
                }
                AppLogger.logger.debug(resource);
            }

            // Each named case returns forward's result directly, so the later checks and the
            // second block are never reached for it.
            if (screenName != null && screenName.equalsIgnoreCase("logout")) {
                result = forward(PushHolder.fromScreen("logout"));
                return result;
            }

            if (screenName != null && screenName.equalsIgnoreCase("delete")) {
                result = forward(PushHolder.fromScreen("delete"));
                return result;
            }

            if (screenName != null && screenName.equalsIgnoreCase(HeroImageScreen.WEB.name())) {
                // A missing WEB resource becomes an empty string before being decoded. The ACCOUNT
                // resource is passed on without decoding, and the RESET_PASSWORD resource may be
                // null.
                result = forward(PushHolder.fromHeroImageScreen(HeroImageScreen.WEB, PlatformUtils.decodePathSegment(resource != null ? resource : "")));
                return result;
            }

            if (screenName != null && screenName.equalsIgnoreCase(HeroImageScreen.ACCOUNT.name())) {
                result = forward(PushHolder.fromHeroImageScreen(HeroImageScreen.ACCOUNT, resource != null ? resource : ""));
                return result;
            }

            if (screenName != null && screenName.equalsIgnoreCase(HeroImageScreen.RESET_PASSWORD.name())) {
                result = forward(PushHolder.fromHeroImageScreen(HeroImageScreen.RESET_PASSWORD, resource));
                return result;
            }

            // For "menubar" or "menu", segment 2 is the menu key and segment 3 is an optional
            // return URL. The first menu item whose key matches case-insensitively is opened as a
            // menu click. A missing key, or no matching item, returns false without calling
            // forward.
            if (screenName != null && (screenName.equalsIgnoreCase(HeroImageScreen.MENUBAR.name()) || screenName.equalsIgnoreCase("menu"))) {
                String menuKey;
                label179:
                {
                    menuKey = null;
                    if (resource != null) {
                        menuKey = resource;
                    }

                    String returnUrl = null;
                    if (pathSize > 3) {
                        returnUrl = pathSegmenets.get(3);
                    }

                    if (menuKey != null) {
                        Iterator menuIterator = this.aemContentManager.getMenuItems().iterator();

                        // The do-while skips non-matching items. Running out of items breaks out
                        // of label179 with result still false. A match runs the body below once
                        // and then the unconditional break.
                        while (true) {
                            MabResource item;
                            do {
                                if (!menuIterator.hasNext()) {
                                    break label179;
                                }

                                item = (MabResource) menuIterator.next();
                            } while (!item.getMenuKey().equalsIgnoreCase(menuKey));

                            MainNavigationController navigator = (MainNavigationController) navigatorRef.get();
                            // The result reflects only whether a navigator was present, not the
                            // outcome of the navigation calls.
                            result = navigator != null;
                            if (navigator != null) {
                                navigator.onScreenResourceForwardingAsMenuClick(item);
                                // With a return URL, a second, refreshable web view fragment is
                                // built from the matched item's title, resource, POST flag and
                                // key. It carries the decoded return URL and default display
                                // attributes.
                                if (returnUrl != null) {
                                    String decodedUrl = PlatformUtils.decodePathSegment(returnUrl);
                                    WebViewFragmentBuilder fragmentBuilder = new WebViewFragmentBuilder();
                                    fragmentBuilder.title = item.getScreenTitle();
                                    fragmentBuilder.url = item.getResource();
                                    fragmentBuilder.refreshable = Boolean.TRUE;
                                    fragmentBuilder.usePost = item.getUsePost();
                                    fragmentBuilder.displayAttributes = DisplayAttributesFactory.create(null);
                                    fragmentBuilder.returnUrl = decodedUrl;
                                    fragmentBuilder.menuKey = item.getMenuKey();
                                    navigator.switchToFragment(fragmentBuilder.build(), true, false);
                                }
                            }
                            break;
                        }
                    }
                }
                return result;
            }
        }

        // Reached for screen names not handled above. The path is parsed again, this time taking
        // only segment 2 as the resource.
        if (data != null && data.getPathSegments() != null) {
            List<String> pathSegmenets = data.getPathSegments();
            int pathSize = pathSegmenets.size();
            AppLogger.logger.info("Path segments: %s count: %s", new Object[]{pathSegmenets, pathSize});
            String rawScreenType = null;
            if (pathSize > 1) {
                rawScreenType = pathSegmenets.get(1);
            }

            String rawResourceKey = null;
            if (pathSize > 2) {
                rawResourceKey = pathSegmenets.get(2);
            }

            AppLogger.logger.info("Got screen: %s resource: %s", new Object[]{rawScreenType, rawResourceKey});
            MabResource item = null;
            HeroImageScreen forwardWhiteLabelScreen = null;
            if (rawScreenType != null) {
                try {
                    // The name is upper-cased with the English locale so that matching ignores
                    // case: "wallet" becomes WALLET. An unknown name makes valueOf throw; this is
                    // logged and treated as no screen, and false is returned.
                    forwardWhiteLabelScreen = HeroImageScreen.valueOf(rawScreenType.toUpperCase(Locale.ENGLISH));
                } catch (Exception e) {
                    AppLogger.logger.error(e, "No such screen value: %s", new Object[]{rawScreenType});
                    forwardWhiteLabelScreen = null;
                }
            }

            if (forwardWhiteLabelScreen != null) {
                Activity activity = (Activity) activityRef.get();

                WhiteLabelApplication application = (WhiteLabelApplication) activity.getApplication();

                if (application != null) {
                    label128:
                    {
                        // For screens other than MENUBAR, the first menu item with the same screen
                        // and an equal resource is chosen; Intrinsics.areEqual treats two nulls as
                        // equal. For MENUBAR, the item is looked up by menu key, and only when a
                        // resource is present.
                        if (forwardWhiteLabelScreen != HeroImageScreen.MENUBAR) {
                            Iterator menuIterator = application.getAemManager().getMenuItems().iterator();

                            while (true) {
                                if (!menuIterator.hasNext()) {
                                    break label128;
                                }

                                MabResource menuResource = (MabResource) menuIterator.next();
                                if (menuResource.getScreen() == forwardWhiteLabelScreen && Intrinsics.areEqual(menuResource.getResource(), rawResourceKey)) {
                                    item = menuResource;
                                    break;
                                }
                            }
                        } else if (rawResourceKey != null) {
                            item = WhiteLabelUtils.findResourceByMenuKey(rawResourceKey, application.getAemManager().getMenuItems());
                        }
                    }

                    // A matching menu item is opened as a menu click. Without a navigator, control
                    // falls through to forward.
                    if (item != null) {
                        MainNavigator navigator = (MainNavigator) navigatorRef.get();
                        if (navigator != null) {
                            navigator.onScreenResourceForwardingAsMenuClick(item);
                            result = true;
                            return result;
                        }
                    }
                }

                // Otherwise the screen and raw resource, which may be null, are sent through
                // forward.
                result = forward(PushHolder.fromHeroImageScreen(forwardWhiteLabelScreen, rawResourceKey));
                return result;
            }
        }

        return result;
    }
}

/*
 * Static helpers for hero image and menu tiles. They look up the stored menu item for a screen and
 * resource, load a hero payload or a plain url into a WebView, check hero image ordering, build a
 * tile's accessibility text and url-encode values. loadUrl and WalletSearchCallback call each
 * other once: a url holding ${wallet} triggers a wallet search, whose callback substitutes the
 * placeholder and calls loadUrl again. pendingRequests holds each HeroPayloadCallback from the
 * moment its request starts until its result arrives.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import logging.Logger;
import logging.AppLogger;
import app.rewards.ObjectHolder;

public abstract class MenuItemsHolder {

    /**
     * Hero payload callbacks whose requests are still pending. A callback removes itself once its result arrives.
     */
    public static final ArrayList<ResultCallback> pendingRequests = new ArrayList<>();

    /**
     * Find the AEM menu item matching the given screen and resource. If not found, return null.
     *
     * @param objectHolder the object holder
     * @param screen       the screen
     * @param resource     the resource
     * @return the nullable MAB menu resource
     */
    public static MabResource findMenuResource(final ObjectHolder objectHolder, final HeroImageScreen screen, final String resource) {
        // Reads the shared list stored under this key in the object holder; the first matching
        // entry wins, in list order.
        List<MabResource> list = objectHolder.<MabResource>getStoredList("list.aemMenuItems");
        MabResource match = null;
        for (MabResource item : list) {
            // A match needs the same screen and either equal resource strings or both resources
            // blank. For example, resource "abc" matches only an item whose resource is "abc", and
            // a blank resource matches only an item with a blank resource. A null screen never
            // matches.
            if (screen != null && screen == item.getScreen()
                    && ((resource != null && resource.equals(item.getResource()))
                    || (AppUtils.isStringBlank(resource) && AppUtils.isStringBlank(item.getResource())))) {
                match = item;
                AppLogger.logger.debug("found matching image key" + item.getMenuKey());
                break;
            }
        }
        if (match == null) {
            AppLogger.logger.debug("not found matching image key");
        }
        return match;
    }

    /**
     * Load tile.
     *
     * @param app the application context
     * @param webView the web view
     * @param item   the item
     */
    public static void loadHeroPayload(final WhiteLabelApplication app,
                                final WebView webView,
                                final HeroImage item) {
        if (app != null) {
            // The stored unread wallet count, 0 when never set, is sent along with the payload
            // request.
            int count = app.appPreferences.prefs
                    .getInt(AppPreferences.unreadWalletCountPushEnabled, 0);
            AppLogger.logger
                    .info("Web view start post: %s", System.currentTimeMillis());
            ResultCallback callback = new HeroPayloadCallback(webView, item);
            // Registered before the request starts, so the callback stays reachable until it
            // removes itself in onResult.
            pendingRequests.add(callback);
            app.sdk.getHeroImagePayload(callback, item, count);
        } else {
            AppLogger.logger
                    .warn("Cannot load tile as app parameter is null");
        }
    }

    public static void loadUrl(WebView webView, final String baseUrl, final boolean usePost) {
        if (webView != null && baseUrl != null) {
            Logger logger = AppLogger.logger;
            logger.info("Using url: %s use post: %s", baseUrl, usePost);
            // Placeholder path: the url is loaded only after the asynchronous wallet search
            // completes. WalletSearchCallback then calls this method again with the placeholder
            // replaced, so the second call takes the direct path below.
            if (baseUrl.contains("${wallet}")) {
                logger.info("URL has %s", "${wallet}");
                // The web view's application context must be a WhiteLabelApplication for this cast
                // to succeed.
                WhiteLabelApplication app = (WhiteLabelApplication) webView.getContext()
                        .getApplicationContext();
                Search search = new Search.Builder()
                        .addType(SearchResourceTypes.walletType())
                        .build();
                logger.info("Executing search for wallet");
                app.sdk.search(new WalletSearchCallback(webView, baseUrl, usePost), search);
            } else {
                try {
                    String url;
                    if (usePost) {
                        Uri uri = Uri.parse(baseUrl);
                        StringBuilder sb = new StringBuilder();
                        Set<String> names = uri.getQueryParameterNames();
                        for (String name : names) {
                            if (sb.length() > 0) {
                                sb.append("&");
                            }
                            List<String> values = uri.getQueryParameters(name);
                            if (values.isEmpty()) {
                                sb.append(encodeUrl(name));
                                sb.append("=");
                            } else {
                                // A repeated name yields one name=value pair per value, in order,
                                // all joined with &.
                                for (int i = 0; i < values.size(); i++) {
                                    if (i > 0) {
                                        sb.append("&");
                                    }
                                    sb.append(encodeUrl(name));
                                    sb.append("=");
                                    sb.append(encodeUrl(values.get(i)));
                                }
                            }
                        }
                        // Rebuilt from scheme, authority, path and fragment with a null query,
                        // which drops the query from the target url.
                        url = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(),
                                null, uri.getFragment()).toString();
                        AppLogger.logger
                                .info("Posting Using url: %s handling as POST with body: %s", url,
                                        sb.toString());
                        webView.postUrl(url, sb.toString().getBytes());
                    } else {
                        logger.info("GET fallback now, Using url: %s", baseUrl);
                        Uri uri = Uri.parse(baseUrl);
                        url = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null,
                                uri.getFragment()).toString();
                        encodeUrl(new URI(null, null, null, uri.getQuery(),
                                null).toString());
                        // GET loads the url exactly as given, query included.
                        webView.loadUrl(baseUrl);
                    }
                } catch (Exception e) {
                    // Any failure while rebuilding the url, such as a URISyntaxException, falls
                    // back to a plain GET of the url as given.
                    AppLogger.logger.error(e, "Failed to handle load url");
                    // fallback, just try to load the url as it is
                    webView.loadUrl(baseUrl);
                }
            }
        } else {
            AppLogger.logger
                    .warn("Cannot handle url load as there is no webview or no url");
        }
    }

    /**
     * True when at least one image has an order below zero; an empty list gives false.
     */
    public static boolean hasNegativeOrder(final List<HeroImage> heroImages) {
        boolean hasNegativeOrder = false;
        for (HeroImage item : heroImages) {
            if (item.getOrder() < 0) {
                hasNegativeOrder = true;
            }
        }
        return hasNegativeOrder;
    }

    /**
     * Returns a new list holding only the images whose order is below zero, in input order; the
     * input list is not changed.
     */
    public static ArrayList<HeroImage> filterNegativeOrder(final List<HeroImage> heroImages) {
        ArrayList<HeroImage> ret = new ArrayList<HeroImage>();
        for (HeroImage item : heroImages) {
            if (item.getOrder() < 0) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Sets the view's accessibility text from the image's screen. Nothing is set when any argument
     * is null or the screen has no case here. Nothing is set either when TAG or LOCATION finds no
     * named object, since those two have no generic fallback; OFFER and LOYALTY fall back to a
     * theme string.
     */
    public static void setContentDescription(final HeroImage item, final View view, final ObjectHolder objectHolder) {
        if (item != null && view != null && view.getContext() != null && objectHolder != null) {
            Context context = view.getContext();
            String desc = null;
            try {
                // A null screen makes this switch throw. The catch below logs it, and the view
                // keeps its old description.
                switch (item.getScreen()) {
                    case HOME:
                        desc = AppUtils.getThemeString(context, 2131951793);
                        break;
                    case BROWSE:
                        desc = AppUtils.getThemeString(context, 2131951792);
                        break;
                    case OFFER:
                        Offer offer = null;
                        if (!AppUtils.isStringBlank(item.getResource())) {
                            offer = objectHolder.findOfferByKey(item.getResource());
                            if (offer != null && !AppUtils.isStringBlank(offer.getName())) {
                                desc = offer.getName();
                            }
                        }
                        if (desc == null) {
                            desc = AppUtils.getThemeString(context, 2131951825);
                        }
                        break;
                    case TAG:
                        if (!AppUtils.isStringBlank(item.getResource())) {
                            Tag tag = objectHolder.findTagByKey(item.getResource());
                            if (tag != null) {
                                // Uses the same theme string as BROWSE, followed by a space and
                                // the tag name.
                                desc = AppUtils.getThemeString(context, 2131951792)
                                        + " " + tag.getName();
                            }
                        }
                        break;
                    case LOCATION:
                        Site site = null;
                        if (!AppUtils.isStringBlank(item.getResource())) {
                            site = objectHolder.findSiteByKey(item.getResource());
                            if (site != null && !AppUtils.isStringBlank(site.getName())) {
                                desc = site.getName();
                            }
                        }
                        break;
                    case LOYALTY:
                        LoyaltyScheme scheme = null;
                        if (!AppUtils.isStringBlank(item.getResource())) {
                            scheme = objectHolder.findLoyaltyScheme(item.getResource(), true);
                            if (scheme != null && !AppUtils.isStringBlank(scheme.getName())) {
                                desc = scheme.getName();
                            }
                        }
                        if (desc == null) {
                            desc = AppUtils.getThemeString(context, 2131951782);
                        }
                        break;
                    case WALLET:
                        desc = AppUtils.getThemeString(context, 2131951795);
                        break;
                    case ACCOUNT:
                        desc = AppUtils.getThemeString(context, 2131951791);
                        break;
                    case PROMOTION:
                        desc = AppUtils.getThemeString(context, 2131951870);
                        break;
                    case MEMBERSHIP:
                        desc = AppUtils.getThemeString(context, 2131951894);
                        break;
                    case WEB:
                        desc = AppUtils.getThemeString(context, 2131951918);
                        String title = item.getScreenTitle();
                        if (!AppUtils.isStringBlank(title)) {
                            // A non-blank title is appended after a comma with no space between
                            // them.
                            desc = desc + "," + title;
                        }
                        break;
                    case TWITTER:
                        desc = AppUtils.getThemeString(context, 2131951917);
                        break;
                    case FACEBOOK:
                        desc = AppUtils.getThemeString(context, 2131951916);
                        break;
                    case MAP:
                        desc = AppUtils.getThemeString(context, 2131951794);
                        break;
                }
            } catch (Exception e) {
                AppLogger.logger.error(e, "Exception when processsing content description for hero image");
            }
            if (desc != null) {
                view.setContentDescription(desc);
            }
        }
    }

    /**
     * Form-encodes the value as UTF-8, then turns the resulting + signs into %20. A literal + is
     * already encoded as %2B, so only spaces change; for example, "a b+c" becomes "a%20b%2Bc". On
     * any exception, such as a null input, the value is returned unchanged.
     */
    public static String encodeUrl(String url) {
        try {
            url = URLEncoder.encode(url, "UTF-8");
            url = url.replaceAll("\\+", "%20");
        } catch (Exception e) {
            AppLogger.logger.error(e, "failed to URL encode value");
        }
        return url;
    }
}

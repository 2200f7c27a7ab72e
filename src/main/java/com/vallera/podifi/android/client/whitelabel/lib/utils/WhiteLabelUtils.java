/*
 * Static helpers for the white-label client that build image URLs, load images through Glide,
 * filter and deduplicate Displayable lists, format distances and parse JSON strings into model
 * objects. Image URLs get a width or segment query parameter, are wrapped in a GlideUrl with an
 * optional User-Agent header, and then go to loadImageWithGlide or loadImageByResId. Those two
 * methods decode the image as a GIF or as a Drawable depending on the URL. The fragment and
 * context wrappers check that a fragment is added or a context is non-null, then take fresh
 * request options that carry the configured network timeout. State lives on the application
 * object: its preferences, the lists stored in objectHolder, the SDK consumer and the location
 * provider. loadWelcomeImage is the only method here that writes to that state, storing the
 * welcome image URL in preferences.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AdditionalText;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.model.Optin;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailability;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.bumptech.glide.load.resource.gif.GifOptions;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.BlendModeColorFilter;
import java.util.concurrent.Executor;
import app.form.OptinView;
import app.form.OptinView2;
import app.form.ValueInput;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.util.Executors;
import logging.AppLogger;
import logging.Logger;
import app.loyalty.StampImageTarget;
import com.bumptech.glide.util.Preconditions;
import select.SelectList;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Declared abstract and holds only static methods, so callers use it without creating an instance.
 */
public abstract class WhiteLabelUtils {
    /**
     * The width parameter is always 1.0 here, and both counters go from zero-based to one-based.
     * Example: "h/i.png", segmentId 0, segmentTotal 2 gives
     * "h/i.png?width=1.0&segment=1&segmentTotal=3". A null imageUrl makes addImageWidthParam
     * return null, so the null imageUrl is returned unchanged.
     */
    public static String appendSegmentParams(String imageUrl, int segmentId, int segmentTotal) {
        String string = addImageWidthParam(imageUrl, 1.0d);
        // Whichever branch runs, the value is segmentId plus one, so 0 becomes "1" and 4 becomes
        // "5".
        String sidStr = segmentId == 0 ? Integer.toString(segmentId + 1) : Integer.toString(segmentId + 1);
        String stotStr = Integer.toString(segmentTotal + 1);
        return (string == null || sidStr == null || stotStr == null) ? imageUrl : string + "&segment=" + sidStr + "&segmentTotal=" + stotStr;
    }

    /**
     * Keeps only offers whose item is non-null; other displayables are dropped in both modes. Only
     * the first tag is checked. With includeTagged true, an offer tagged [WELCOME, X] is kept and
     * one tagged [X, WELCOME] is not. With includeTagged false, the reverse applies. Input order
     * is preserved.
     */
    public static ArrayList filterWelcomeOffers(List displayables, boolean includeTagged) {
        ArrayList<Displayable> filteredList = new ArrayList<>();
        for (Displayable d : (List<Displayable>) displayables) {
            if (d.isOffer()) {
                Offer offer = (Offer) d.item;
                Tag tag = null;
                if (offer != null) {
                    // getTags() must not return null. An empty tag list leaves tag null, which
                    // counts as not WELCOME.
                    if (offer.getTags().size() > 0) {
                        tag = (Tag) offer.getTags().get(0);
                    }
                    if (includeTagged && tag != null && tag.getName().equalsIgnoreCase("WELCOME")) {
                        filteredList.add(d);
                    } else if (!includeTagged && (tag == null || !tag.getName().equalsIgnoreCase("WELCOME"))) {
                        filteredList.add(d);
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * Returns the caller's own instance when it is non-null, so writes to the result reach that
     * bundle. A new Bundle is created only for null.
     */
    public static final Bundle orEmptyBundle(Bundle bundle) {
        return bundle == null ? new Bundle() : bundle;
    }

    /**
     * Both branches use SRC_ATOP, so the color replaces visible pixels and keeps the drawable's
     * alpha. API 29 and later take the BlendMode filter and older versions the PorterDuff one. The
     * drawable must not be null.
     */
    public static final void tintDrawable(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Adds a width or scale=none attribute to the query. Examples with width 360: "u" becomes
     * "u?width=360.0", "u?a=1" becomes "u?a=1&width=360.0", "u?a=1&" becomes "u?a=1&width=360.0".
     * The double is written with a decimal, so 360 gives "360.0". A null rawUrl is logged and
     * returned as null.
     */
    public static String addImageWidthParam(String rawUrl, double screenWidth) {
        String widthAttr;
        if (rawUrl != null) {
            // a width of zero turns scaling off
            if (Math.abs(0.0d - screenWidth) < 1.0E-4d) {
                widthAttr = "scale=none";
            } else {
                widthAttr = "width=" + screenWidth;
            }
            Logger logger = AppLogger.logger;
            if (!rawUrl.contains("?")) {
                rawUrl = rawUrl + "?" + widthAttr;
            } else {
                // String.split drops trailing empty strings, so "u?" gives a single part and the
                // attribute is appended directly, as "u?width=360.0". A URL with more than one '?'
                // gives three or more parts and falls through both branches unchanged.
                String[] parts = rawUrl.split("\\?");
                String string = "Split size:" + parts.length;
                Object[] objArr = new Object[0];
                logger.debug(string, objArr);
                if (parts.length == 1) {
                    rawUrl = rawUrl + widthAttr;
                } else if (parts.length == 2) {
                    String queryStr = parts[1];
                    // The check is a case-insensitive substring match on the whole query, so any
                    // key containing "width", such as "Width=10" or "maxwidth=5", leaves the URL
                    // as it is.
                    if (queryStr.toLowerCase().contains("width")) {
                        logger.debug("Skipping image attributing as already contains width");
                    } else if (queryStr.endsWith("&") || queryStr.endsWith("?")) {
                        rawUrl = rawUrl + widthAttr;
                    } else {
                        rawUrl = rawUrl + "&" + widthAttr;
                    }
                }
            }
        }
        String string2 = "attributing uri, out:" + rawUrl;
        Object[] objArr2 = new Object[0];
        AppLogger.logger.debug(string2, objArr2);
        return rawUrl;
    }

    /**
     * The user agent header is set only when it is non-empty. Every path, including the exception
     * path, returns a GlideUrl for the same url whose headers are built (shared) by the builder.
     */
    public static GlideUrl createImageUrl(String userAgent, String url) {
        // If building the header or the GlideUrl throws, the catch logs the cause and builds the
        // URL again with an empty header set, so the User-Agent is lost on that path.
        try {
            if (!AppUtils.isEmpty(userAgent)) {
                LazyHeaders.Builder imageUrlBuilder = new LazyHeaders.Builder();
                imageUrlBuilder.setHeader("User-Agent", userAgent);
                return new GlideUrl(url, imageUrlBuilder.build());
            }
            LazyHeaders.Builder imageUrlBuilder = new LazyHeaders.Builder();
            return new GlideUrl(url, imageUrlBuilder.build());
        } catch (Exception e) {
            Object[] objArr = new Object[0];
            AppLogger.logger.warnWithCause(e, "Exception found when getting user agent string from WebView", objArr);
            LazyHeaders.Builder imageUrlBuilder2 = new LazyHeaders.Builder();
            return new GlideUrl(url, imageUrlBuilder2.build());
        }
    }

    /**
     * A null input gives an empty list rather than null. Each element is cast to Site, and the
     * visible ones keep their original order.
     */
    public static ArrayList filterVisibleSites(List sites) {
        ArrayList<Site> visibleSites = new ArrayList<>();
        if (sites != null) {
            for (Object o : sites) {
                Site site = (Site) o;
                if (!site.isHidden()) {
                    visibleSites.add(site);
                }
            }
        }
        return visibleSites;
    }

    /**
     * distanceTo returns meters. The factor 0.001 turns them into kilometers and 0.00062137 into
     * miles. Example: 1500 m gives "1.50" in km and "0.93" in miles. A null currentLocation leaves
     * the factor at 0 and yields "0.00", while a null destLocation yields null.
     */
    public static String formatDistance(Location currentLocation, Location destLocation, boolean isRUK) {
        if (destLocation != null) {
            String string = null;
            double distanceFactor = 0.0d;
            if (currentLocation != null) {
                double firstVal = isRUK ? 0.001d : 0.00062137d;
                double d = currentLocation.distanceTo(destLocation);
                double f = d * firstVal;
                distanceFactor = f;
            }
            // Distances of 0.012 units or less are shown as "0.00". Example: 10 m in km is 0.010,
            // which gives "0.00", while 15 m is 0.015, which gives "0.02". Locale.ENGLISH keeps
            // the dot as the decimal separator on every device.
            if (distanceFactor > 0.012d) {
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setMaximumFractionDigits(2);
                decimalFormat.setMinimumFractionDigits(0);
                decimalFormat.setGroupingUsed(false);
                Object[] objArr = {Double.valueOf(distanceFactor)};
                string = String.format(Locale.ENGLISH, "%.2f", objArr);
            } else {
                string = "0.00";
            }
            return string;
        }
        Object[] objArr2 = new Object[0];
        AppLogger.logger.debug("Cannot find distance to location as loc is null!", objArr2);
        return null;
    }

    /**
     * Passing true to getValue resolves resource references before the float is read. A null
     * activity or a missing resource returns defaultValue, and only the missing-resource case is
     * logged.
     */
    public static float getFloatResource(WhiteLabelMainActivity activity, int resId, float defaultValue) {
        float floatResult = defaultValue;
        if (activity != null) {
            try {
                TypedValue tv = new TypedValue();
                activity.getResources().getValue(resId, tv, true);
                floatResult = tv.getFloat();
            } catch (Resources.NotFoundException e) {
                String string = "No resource found to extract float value using default:" + floatResult;
                Object[] objArr = new Object[0];
                AppLogger.logger.errorWithCause(e, string, objArr);
            }
        }
        return floatResult;
    }

    /**
     * Decodes every URL as a GIF, unlike loadImageWithGlide, which chooses by AppUtils.isGifUrl.
     * RESOURCE stores only the decoded result on disk.
     */
    public static void loadCroppedImage(Context context, GlideUrl imageUrl, ImageView iv) {
        com.bumptech.glide.Glide.with(context).asGif().load(imageUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(iv);
    }

    /**
     * Each call builds new options, so callers can chain override, transform or a cache strategy
     * without affecting other loads. The timeout comes from an integer resource and is passed to
     * Glide's HTTP loader option.
     */
    public static RequestOptions getImageRequestOptions(Resources resources) {
        return (RequestOptions) new RequestOptions().set(HttpGlideUrlLoader.TIMEOUT, resources.getInteger(R.integer.def_image_view_timeout));
    }

    /**
     * Paired with fromBundle through the same bundler class, so a bundle made here can be read
     * back into a Displayable.
     */
    public static Bundle toBundle(Displayable displayable) {
        return new ModelUtils$PodifiResourceDisplayableBundler(displayable).getBundle();
    }

    public static Displayable fromBundle(Bundle bundle) {
        return new ModelUtils$PodifiResourceDisplayableBundler(bundle).getDisplayble();
    }

    /**
     * A null options, context or imageView logs an error and loads nothing. Boxing the id to
     * Integer selects Glide's load(Integer) resource-id overload.
     */
    public static void loadImageByResId(RequestOptions options, Context context, int drawableId, ImageView imageView) {
        if (options == null || context == null || imageView == null) {
            Object[] objArr = new Object[0];
            AppLogger.logger.error("Could not load image", objArr);
            return;
        }
        Integer drawableIdInteger = drawableId;
        com.bumptech.glide.RequestManager glideWithArgsClient = com.bumptech.glide.Glide.with(context);
        com.bumptech.glide.RequestBuilder loadRequest = glideWithArgsClient.as(Drawable.class).load(drawableIdInteger).apply(options);
        loadRequest.into(imageView);
    }

    /**
     * String.replace substitutes every occurrence of each placeholder. A missing consumer, token
     * or email becomes an empty string, so the page never receives a null text. The consumer is
     * read again for the second placeholder. source and app must be non-null.
     */
    public static void loadWebViewContent(WebView webView, String source, boolean addPontsa, WhiteLabelApplication app) {
        Consumer loggedInConsumer = app.sdk.getConsumer();
        String finalContent = source.replace("${AzureToken}", (loggedInConsumer == null || loggedInConsumer.getAzureJwt() == null) ? "" : loggedInConsumer.getAzureJwt());
        Consumer loggedInConsumer2 = app.sdk.getConsumer();
        String finalContent2 = finalContent.replace("${consumer.email}", (loggedInConsumer2 == null || loggedInConsumer2.getEmail() == null) ? "" : loggedInConsumer2.getEmail());
        ScreenRegistry.loadContent(webView, finalContent2, addPontsa);
    }

    /**
     * Null or empty gives false, and a single 00:00–23:59 slot gives false. Any other case gives
     * true. Example: a single 09:00–17:00 slot is true, and two all-day slots are also true
     * because only the single-slot case is checked.
     */
    public static boolean hasCustomAvailability(List availabilities) {
        if (availabilities == null || availabilities.isEmpty()) {
            return false;
        }
        // a single all-day slot counts as no custom availability
        if (availabilities.size() <= 1) {
            OfferAvailability availability = (OfferAvailability) availabilities.get(0);
            if (availability.getStartTime().equals("00:00") && availability.getEndTime().equals("23:59")) {
                return false;
            }
        }
        return true;
    }

    /**
     * isAdded is checked first so that getResources and getContext are valid. override asks Glide
     * for an image sized width by height pixels. Otherwise only a warning is logged.
     */
    public static void loadResizedImageInFragment(Fragment fragment, GlideUrl imageUrl, int width, int height, ImageView imageView) {
        if (fragment != null && fragment.isAdded()) {
            RequestOptions options = getImageRequestOptions(fragment.getResources());
            loadImageWithGlide((RequestOptions) options.override(width, height), fragment.getContext(), imageUrl, imageView);
        } else {
            Object[] objArr = new Object[0];
            AppLogger.logger.warn("Could not load image with GlideUrl overriding size", objArr);
        }
    }

    /**
     * Like loadImageWithGlide, but the result goes to a StampImageTarget instead of an ImageView.
     * imageUrl must be non-null because toStringUrl is called on it.
     */
    public static void loadImageWithCallback(RequestOptions options, Context context, GlideUrl imageUrl, StampImageTarget target) {
        if (options == null || context == null) {
            Object[] objArr = new Object[0];
            AppLogger.logger.error("Could not load image", objArr);
            return;
        }
        com.bumptech.glide.RequestManager glideWithArgsClient = com.bumptech.glide.Glide.with(context);
        Executor callbackExecutor = Executors.mainThreadExecutor();
        if (AppUtils.isGifUrl(imageUrl.toStringUrl())) {
            com.bumptech.glide.RequestBuilder loadRequest = glideWithArgsClient.asGif().load(imageUrl).apply(options);
            loadRequest.into(target);
            return;
        }
        com.bumptech.glide.RequestBuilder loadRequest2 = glideWithArgsClient.as(Drawable.class).load(imageUrl).apply(options);
        loadRequest2.into(target);
    }

    /**
     * Same guard as loadResizedImageInFragment but without a size override, so Glide sizes the
     * image from the view.
     */
    public static void loadImageFromFragmentUrl(Fragment fragment, GlideUrl imageUrl, ImageView imageView) {
        if (fragment != null && fragment.isAdded()) {
            RequestOptions options = getImageRequestOptions(fragment.getResources());
            loadImageWithGlide(options, fragment.getContext(), imageUrl, imageView);
        } else {
            Object[] objArr = new Object[0];
            AppLogger.logger.warn("Could not load image with GlideUrl", objArr);
        }
    }

    /**
     * The common end point of the URL-based loaders. GIF URLs, as judged by AppUtils.isGifUrl, are
     * decoded as animated GIFs and other URLs as Drawables. imageUrl is not null-checked.
     */
    public static void loadImageWithGlide(RequestOptions options, Context context, GlideUrl imageUrl, ImageView imageView) {
        if (options == null || context == null || imageView == null) {
            Object[] objArr = new Object[0];
            AppLogger.logger.error("Could not load image", objArr);
            return;
        }
        com.bumptech.glide.RequestManager glideWithArgsClient = com.bumptech.glide.Glide.with(context);
        if (AppUtils.isGifUrl(imageUrl.toStringUrl())) {
            com.bumptech.glide.RequestBuilder loadRequest = glideWithArgsClient.asGif().load(imageUrl).apply(options);
            loadRequest.into(imageView);
        } else {
            com.bumptech.glide.RequestBuilder loadRequest2 = glideWithArgsClient.as(Drawable.class).load(imageUrl).apply(options);
            loadRequest2.into(imageView);
        }
    }

    /**
     * Resource-id version of loadImageFromFragmentUrl. It needs an added fragment and then
     * delegates to loadImageByResId.
     */
    public static void loadImageFromFragmentRes(Fragment fragment, int drawableId, ImageView imageView) {
        if (fragment != null && fragment.isAdded()) {
            RequestOptions options = getImageRequestOptions(fragment.getResources());
            loadImageByResId(options, fragment.getContext(), drawableId, imageView);
        } else {
            Object[] objArr = new Object[0];
            AppLogger.logger.warn("Could not load image with int resourceId", objArr);
        }
    }

    /**
     * For callers that have no fragment. Only the context is checked here, and the other arguments
     * are checked in loadImageWithGlide.
     */
    public static void loadImageByUrl(Context context, GlideUrl imageUrl, ImageView imageView) {
        if (context != null) {
            RequestOptions options = getImageRequestOptions(context.getResources());
            loadImageWithGlide(options, context, imageUrl, imageView);
        } else {
            Object[] objArr = new Object[0];
            AppLogger.logger.warn("Could not load image with GlideUrl", objArr);
        }
    }

    /**
     * An offer counts as available only if it is non-null, has a transaction id and has status
     * AVAILABLE. A missing id alone makes it unavailable.
     */
    public static boolean isOfferAvailable(Offer offer) {
        return offer != null && offer.getTransactionId() != null && offer.getStatus() == OfferStatus.AVAILABLE;
    }

    /**
     * Returns quietly when app or its preferences are missing. A URL already stored in preferences
     * takes priority over the tenant configuration, so once a URL is stored, later changes to the
     * configured welcome image are not used. Non-GIF images are blurred with the radius and
     * sampling from integer resources.
     */
    public static void loadWelcomeImage(WhiteLabelApplication app, ImageView imageView) {
        int stackValue;
        int passValue;
        if (app == null || app.appPreferences == null) {
            return;
        }
        // The stored value is read first. The configuration is consulted only when preferences
        // hold no URL yet.
        String welcomeImageUrl = app.appPreferences.prefs.getString(AppPreferences.lastWelcomeImageShown, null);
        if (AppUtils.isEmpty(welcomeImageUrl)) {
            String tenantWelcomeImageUrl = app.getAemManager().getConfiguration().getWelcomeImageUrl();
            if (!AppUtils.isEmpty(tenantWelcomeImageUrl)) {
                // apply() writes asynchronously, and the local variable is updated so this call
                // already uses the new URL.
                app.appPreferences.prefs.edit().putString(AppPreferences.lastWelcomeImageShown, tenantWelcomeImageUrl).apply();
                welcomeImageUrl = tenantWelcomeImageUrl;
            }
        }
        if (!AppUtils.isEmpty(welcomeImageUrl)) {
            int stackValue2 = 0;
            int passValue2 = 0;
            // Both blur values stay 0 if resources are null or the lookup throws, so the blur then
            // runs with zero settings.
            try {
                Resources resources = app.getResources();
                if (resources != null) {
                    stackValue2 = resources.getInteger(R.integer.welcome_bg_blur_radius);
                    passValue2 = resources.getInteger(R.integer.welcome_bg_blur_sampling);
                }
                stackValue = stackValue2;
                passValue = passValue2;
            } catch (Exception e) {
                int stackValue3 = stackValue2;
                int passValue3 = passValue2;
                Object[] objArr = new Object[0];
                AppLogger.logger.warnWithCause(e, "Exception found while getting blur transformation settings from config.xml", objArr);
                stackValue = stackValue3;
                passValue = passValue3;
            }
            // animated images are shown without the blur
            if (AppUtils.isGifUrl(welcomeImageUrl) && imageView != null) {
                // A null imageView skips this path and is logged by the null check further down.
                RequestOptions options = getImageRequestOptions(app.getResources());
                com.bumptech.glide.Glide.with(app).asGif().load(createImageUrl(app.getUserAgent(), welcomeImageUrl)).apply(options).into(imageView);
                return;
            }
            // The URL carries the app's user agent, the same as on the GIF path.
            GlideUrl imageUrl = createImageUrl(app.getUserAgent(), welcomeImageUrl);
            BlurTransformation transformation = new BlurTransformation(stackValue, passValue);
            DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
            if (imageView == null) {
                Object[] objArr = new Object[0];
                AppLogger.logger.warn("Could not load image with transform", objArr);
                return;
            }
            RequestOptions options2 = (RequestOptions) getImageRequestOptions(app.getResources()).diskCacheStrategy(cacheStrategy);
            // Disabling animation keeps the blurred background still if the decoder meets a GIF on
            // this non-GIF path.
            RequestOptions options3 = (RequestOptions) options2.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
            RequestOptions options4 = (RequestOptions) options3.transform(transformation);
            loadImageWithGlide(options4, app, imageUrl, imageView);
        }
    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle. This path decodes a
     * Bitmap without the shared timeout options, and fragment must be non-null.
     */
    public static void loadImageIntoBitmapTarget(BaseFragment fragment, GlideUrl imageUrl, CustomTarget target) {
        com.bumptech.glide.RequestManager glide = com.bumptech.glide.Glide.with(fragment);
        com.bumptech.glide.RequestBuilder request = glide.asBitmap().load(imageUrl);
        request.into(target);
    }

    /**
     * Only isAdded is checked, so fragment must be non-null. When it is added, the request goes to
     * loadImageWithCallback with a size override.
     */
    public static void loadResizedImageWithCallback(BaseFragment fragment, GlideUrl imageUrl, int width, int height, StampImageTarget target) {
        if (fragment.isAdded()) {
            RequestOptions options = getImageRequestOptions(fragment.getResources());
            loadImageWithCallback((RequestOptions) options.override(width, height), fragment.getContext(), imageUrl, target);
        } else {
            Object[] objArr = new Object[0];
            AppLogger.logger.warn("Could not load image with GlideUrl overriding size", objArr);
        }
    }

    /**
     * Sorts the caller's list in place, using the order LocationDistanceComparator gives for loc.
     * A null loc leaves the order unchanged and is only logged.
     */
    public static void sortByLocation(List list, Location loc) {
        String string = "Sorting by location, current location:" + loc;
        Object[] objArr = new Object[0];
        Logger logger = AppLogger.logger;
        logger.debug(string, objArr);
        if (loc != null) {
            LocationDistanceComparator comparator = new LocationDistanceComparator(loc);
            Collections.sort(list, comparator);
        }
        logger.debug("Sorted by location, current location:" + loc);
    }

    /**
     * A null destination returns null before the last location is read. The ruk boolean resource
     * chooses kilometers. A null last location flows into formatDistance and gives "0.00".
     */
    public static String getDistanceToLocation(WhiteLabelApplication app, Location destLocation) {
        boolean isRUK;
        if (destLocation != null) {
            Location currentLocation = app.locationProvider.getLastLocation();
            isRUK = app.getResources().getBoolean(R.bool.ruk);
            return formatDistance(currentLocation, destLocation, isRUK);
        }
        return null;
    }

    /**
     * Items that Displayable.wrap returns null for are dropped silently. The list must be
     * non-null.
     */
    public static ArrayList toDisplayables(List pResourceList) {
        ArrayList<Displayable> objectList = new ArrayList<>();
        for (Object o : pResourceList) {
            Displayable d = Displayable.wrap(o);
            if (d != null) {
                objectList.add(d);
            }
        }
        return objectList;
    }

    /**
     * Reads the same ruk flag as getDistanceToLocation, so the unit label matches the number.
     */
    public static String getDistanceUnitLabel(Context context) {
        boolean isRUK = context.getResources().getBoolean(R.bool.ruk);
        if (isRUK) {
            return AppUtils.getThemeString(context, R.string.stamp_wallet_distance_km_label);
        }
        return AppUtils.getThemeString(context, R.string.stamp_wallet_distance_mile_label);
    }

    /**
     * Removes items whose key matches any entry in the stored "list.mystuff" list. The stored list
     * is fetched again for each item, and the list that is added holds a newly wrapped object
     * rather than dis. A null app returns an empty list, and unwrappable items are logged and
     * skipped.
     */
    public static ArrayList filterNotInMyStuff(WhiteLabelApplication app, List list) {
        ArrayList<Displayable> displayables = new ArrayList<>();
        if (app == null) {
            Object[] objArr = new Object[0];
            AppLogger.logger.error("Application is null", objArr);
            return displayables;
        }
        for (Object item : list) {
            Displayable dis = Displayable.wrap(item);
            if (dis != null) {
                boolean itemInDisp = false;
                List<Displayable> listMyStuff = app.objectHolder.<Displayable>getStoredList("list.mystuff");
                for (Displayable inDisp : listMyStuff) {
                    if (dis.hasSameKey(inDisp)) {
                        itemInDisp = true;
                        break;
                    }
                }
                if (!itemInDisp) {
                    displayables.add(Displayable.wrap(item));
                }
            } else {
                Object[] objArr2 = new Object[0];
                AppLogger.logger.error("Displayable is null", objArr2);
            }
        }
        return displayables;
    }

    /**
     * A null name makes checkNotNull throw. If the configuration enables enhanced registration,
     * only OptinView children of the first fixed-id container are searched, and null is returned
     * with no fallback. In every other case, including a null activity, OptinView2 children of the
     * second container are searched. Only direct children are checked, and each child's tag is
     * compared with equals.
     */
    public static final ValueInput findOptinView(String aOptinName, WhiteLabelMainActivity activity, View view) {
        int i = 0;
        Intrinsics.checkNotNull(aOptinName, "aOptinName");
        if (activity != null) {
            WhiteLabelApplication app = (WhiteLabelApplication) activity.getApplication();
            if (app != null && app.objectHolder != null && app.objectHolder.getConfigurationOrDefault().isEnhancedRegistration()) {
                ViewGroup container = (ViewGroup) view.findViewById(2131362743);
                if (container != null) {
                    for (int i2 = 0; i2 < container.getChildCount(); i2++) {
                        View currentView = container.getChildAt(i2);
                        if ((currentView instanceof OptinView) && Intrinsics.areEqual(currentView.getTag(), aOptinName)) {
                            return (OptinView) currentView;
                        }
                    }
                }
                return null;
            }
        }
        ViewGroup container2 = (ViewGroup) view.findViewById(2131362003);
        if (container2 == null) {
            return null;
        }
        while (i < container2.getChildCount()) {
            View currentView2 = container2.getChildAt(i);
            if (!(currentView2 instanceof OptinView2) || !Intrinsics.areEqual(currentView2.getTag(), aOptinName)) {
                i++;
            } else {
                return (OptinView2) currentView2;
            }
        }
        return null;
    }

    /**
     * Returns true only when the launcher badge was set. ShortcutBadgeException returns false and
     * is logged only when the ShortcutBadger tag is loggable at level 3, which is Log.DEBUG. Any
     * other exception is logged at info with the count and also returns false.
     */
    public static boolean updateBadgeCount(Context context, int count) {
        try {
            ShortcutBadger.applyCountOrThrow(context, count);
            return true;
        } catch (ShortcutBadgeException e) {
            if (Log.isLoggable("ShortcutBadger", 3)) {
                Log.d("ShortcutBadger", "Unable to execute badge", e);
                return false;
            }
            return false;
        } catch (Exception e2) {
            Object[] objArr = {Integer.valueOf(count)};
            AppLogger.logger.infoWithCause(e2, "Exception found while updating badge with count: %s", objArr);
            return false;
        }
    }

    /**
     * An empty input or a parse failure returns null, never an empty array, so callers must handle
     * null.
     */
    public static AdditionalText[] parseAdditionalTexts(String jsonRepresentation) {
        if (AppUtils.isEmpty(jsonRepresentation)) {
            return null;
        }
        try {
            return (AdditionalText[]) JsonSerializer2.mapper.l(AdditionalText[].class, jsonRepresentation);
        } catch (Exception e) {
            Object[] objArr = new Object[0];
            AppLogger.logger.errorWithCause(e, "Could not parse additional text fields from string", objArr);
            return null;
        }
    }

    /**
     * Same contract as parseAdditionalTexts: null for empty input or when the shared mapper
     * throws.
     */
    public static Optin[] parseOptins(String jsonRepresentation) {
        if (AppUtils.isEmpty(jsonRepresentation)) {
            return null;
        }
        try {
            return (Optin[]) JsonSerializer2.mapper.l(Optin[].class, jsonRepresentation);
        } catch (Exception e) {
            Object[] objArr = new Object[0];
            AppLogger.logger.errorWithCause(e, "Could not parse optin fields from string", objArr);
            return null;
        }
    }

    /**
     * Gives a one-line description for logs, with coordinates, fix time as a Date, accuracy and
     * provider. A null location gives "(null)".
     */
    public static String locationToString(Location location) {
        return location == null ? "(null)" : "[Location: (" + location.getLatitude() + "," + location.getLongitude() + ") @" + new Date(location.getTime()) + " acc:" + location.getAccuracy() + " from:" + location.getProvider() + "]";
    }

    /**
     * Needs a JSON object with a non-empty "label" string and a non-empty "values" list, and
     * returns null otherwise. The casts are inside the try, so a label of the wrong type ends up
     * in the catch and is logged as a null result.
     */
    public static SelectList parseSelectListMap(String s) {
        try {
            if (AppUtils.isEmpty(s)) {
                return null;
            }
            Map<String, Object> map = (Map) JsonSerializer2.mapper.m(s, new ConfigurationUtils$1());
            String label = (String) map.get("label");
            ArrayList<String> values = (ArrayList) map.get("values");
            if (AppUtils.isEmpty(label) || values == null || values.isEmpty()) {
                return null;
            }
            return new SelectList(label, values);
        } catch (Exception e) {
            Object[] objArr = new Object[0];
            AppLogger.logger.errorWithCause(e, "Exception thrown while converting select list string to map.", objArr);
            return null;
        }
    }

    /**
     * Returns the first resource whose menu key equals menuKey. Intrinsics.areEqual also treats
     * two nulls as equal. Returns null when there is no match, and the list must not be null.
     */
    public static final MabResource findResourceByMenuKey(String menuKey, ArrayList list) {
        for (MabResource res : (ArrayList<MabResource>) list) {
            if (Intrinsics.areEqual(res.getMenuKey(), menuKey)) {
                return res;
            }
        }
        return null;
    }

    /**
     * The stored lists are copied before merging, so they are never changed. My-stuff entries come
     * before search entries, so for a duplicated key the my-stuff entry is the one kept.
     * keyList.contains is a linear scan, so the cost grows with the square of the combined size.
     */
    public static ArrayList getUniqueDisplayables(WhiteLabelApplication app) {
        ArrayList<Displayable> uniqueArray = new ArrayList<>();
        ArrayList keyList = new ArrayList<>();
        ArrayList<Displayable> disps = new ArrayList<>(app.objectHolder.getStoredList("list.mystuff"));
        ArrayList<Displayable> searchList = new ArrayList<>(app.objectHolder.getStoredList("list.searchdisp."));
        disps.addAll(searchList);
        for (Displayable disp : disps) {
            if (!keyList.contains(disp.getKey())) {
                keyList.add(disp.getKey());
                uniqueArray.add(disp);
            }
        }
        return uniqueArray;
    }
}

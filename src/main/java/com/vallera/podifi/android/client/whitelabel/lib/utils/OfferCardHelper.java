/*
 * Builds and themes offer cards for a RecyclerView, binds an Offer into one, and sends analytics
 * events to Firebase Analytics, the Facebook app events logger and, when one is set, a tracker.
 * createOfferViewHolder inflates and colours a card once, and bindOffer then fills it for each
 * item. bindOffer makes a short-lived OfferCardHelper around the holder, a weak reference to the
 * fragment and the application, so that getCardWidth and updateImageHeight can size the card and
 * its image. The logging methods read the lazily built analytics objects set up by the
 * single-Context constructor, so they need an instance made that way. The fields are untyped and
 * what they hold depends on the constructor, so each method casts them to the type it expects.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragmentClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewArgumentKey;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedBorderCardView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.appevents.AppEventsLogger;
import app.form.ClippedCircleBadge;
import app.form.CollectedCardView;
import app.form.TextOverlay;
import kotlin.Lazy;
import kotlin.LazyKt;
import logging.AppLogger;
import text.ServiceHolder;
import store.StoreState;
import app.startup.AgentBootstrap;
import app.startup.AgentBootstrap;
import tracking.EventTracker;
import analytics.LogoutType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Logs analytics events and screens, and builds and binds offer cards. What the fields hold
 * depends on the constructor that was used.
 */
public final class OfferCardHelper {
    /**
     * Holds a Context for the Context constructors and a CardViewHolder for the card constructor.
     * logScreenView casts it to Context and updateImageHeight casts it to CardViewHolder.
     */
    public final Object owner;
    /**
     * Holds a Lazy of the analytics object, the WhiteLabelApplication, or a main-dispatcher
     * CoroutineScope, depending on the constructor. getAnalytics and getCardWidth cast it to
     * different types.
     */
    public final Object service;
    /**
     * Holds a Lazy event logger, an AccessibilityHelper or a StoreState, depending on the
     * constructor.
     */
    public final Object helper;
    /**
     * Holds a WeakReference to the fragment under the card constructor and the IO dispatcher under
     * the two-argument constructor. The single-Context constructor leaves it null, so the log
     * methods skip the tracker there.
     */
    public Object listener;

    /**
     * The int passed to each AnalyticsProviderFactory picks what it builds. getAnalytics casts service's
     * value to FirebaseAnalytics, and the log methods cast helper's value to EventLogger, so 1 and
     * 0 must stay paired with those fields. Both are built lazily under synchronization on first
     * use.
     */
    public OfferCardHelper(Context context) {
        owner = context;
        AnalyticsProviderFactory analyticsInitializer = new AnalyticsProviderFactory(this, 1);
        service = LazyKt.lazy(analyticsInitializer);
        AnalyticsProviderFactory eventLoggerInitializer = new AnalyticsProviderFactory(this, 0);
        helper = LazyKt.lazy(eventLoggerInitializer);
    }

    /**
     * Copies the displayable's key, name and reference into Firebase's item id, item name and
     * coupon params, and returns an empty bundle for a null displayable. ee_contact_phone is added
     * only for a CALL event whose item is a Site with a contact phone. For example, CALL on a
     * Site-backed displayable gives four entries, while CALL on an Offer gives three.
     */
    public static Bundle buildItemBundle(ResourceEvent event, Displayable displayable) {
        Bundle bundle = new Bundle();
        if (displayable != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, displayable.getKey());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, displayable.getName());
            bundle.putString(FirebaseAnalytics.Param.COUPON, displayable.getReference());
        }
        if (event != null && event == ResourceEvent.CALL && displayable != null) {
            Object model = displayable.item;
            Site site;
            if (model instanceof Site) {
                site = (Site) model;
            } else {
                site = null;
            }
            if (site != null && site.getContactPhone() != null) {
                bundle.putString("ee_contact_phone", site.getContactPhone());
            }
        }
        return bundle;
    }

    /**
     * Inflates the card without attaching it, because the RecyclerView attaches item views itself.
     * It stores the child views on the holder and applies the theme colours once, so bindOffer
     * only has to set per-item content.
     */
    public static CardViewHolder createOfferViewHolder(
            LayoutInflater inflater,
            RecyclerView recyclerView) {
        final View offerLayout = inflater.inflate(R.layout.offer_cardview, recyclerView, false);
        final CardViewHolder cardViewHolder = new CardViewHolder(offerLayout);
        // This layout is found by a numeric id rather than an R constant, and it is used only to
        // paint the card base colour below.
        final LinearLayout cardBaseLayout = offerLayout.findViewById(2131362604);
        cardViewHolder.containerLayout = offerLayout.findViewById(R.id.cardview_container_layout);
        cardViewHolder.icon = offerLayout.findViewById(R.id.displayableicon);
        cardViewHolder.titleView = offerLayout.findViewById(R.id.cardview_title);
        cardViewHolder.subtitleView = offerLayout.findViewById(R.id.cardview_subtitle);
        cardViewHolder.card = offerLayout.findViewById(R.id.cardview_card);
        cardViewHolder.primaryButton = offerLayout.findViewById(R.id.cardview_primary);
        cardViewHolder.halfWidthLayout = offerLayout.findViewById(R.id.half_width_layout);
        cardViewHolder.mabLock = offerLayout.findViewById(R.id.mab_lock);
        cardViewHolder.secondaryButton = offerLayout.findViewById(R.id.cardview_secondary);
        ThemedBorderCardView borderOverlay = offerLayout.findViewById(R.id.card_border_white_background);

        // Theme colours are read through the inflated icon's context. White comes from resources
        // instead of the theme, so the card surface, icon background and secondary button
        // background do not change with the theme.
        final int titleColor = AgentBootstrap.getThemeHolder(cardViewHolder.icon.getContext()).getColor(ThemeAttr.titleText);
        final int cardTextColor = AgentBootstrap.getThemeHolder(cardViewHolder.icon.getContext()).getColor(ThemeAttr.cardText);
        final int cardBackground = ContextCompat.getColor(cardViewHolder.icon.getContext(), R.color.white);
        final int cardBase = AgentBootstrap.getThemeHolder(cardViewHolder.icon.getContext()).getColor(ThemeAttr.cardBase);
        final int buttonTextColor = AgentBootstrap.getThemeHolder(cardViewHolder.icon.getContext()).getColor(ThemeAttr.buttonText);
        final int buttonColor = AgentBootstrap.getThemeHolder(cardViewHolder.icon.getContext()).getColor(ThemeAttr.button);

        cardBaseLayout.setBackgroundColor(cardBase);
        cardViewHolder.icon.setBackgroundColor(cardBackground);
        cardViewHolder.containerLayout.setBackgroundColor(cardBackground);
        cardViewHolder.titleView.setTextColor(titleColor);
        cardViewHolder.subtitleView.setTextColor(cardTextColor);
        cardViewHolder.halfWidthLayout.setBackgroundColor(cardBackground);
        cardViewHolder.card.setBackgroundColor(cardBackground);
        cardViewHolder.primaryButton.setBackgroundColor(buttonColor);
        cardViewHolder.primaryButton.setTextColor(buttonTextColor);
        borderOverlay.setBackgroundColor(cardBackground);
        cardViewHolder.secondaryButton.setBackgroundColor(cardBackground);
        cardViewHolder.secondaryButton.setTextColor(buttonTextColor);

        // bindOffer replaces this primary label with the register text when the SDK has no
        // consumer.
        cardViewHolder.primaryButton.setText(
                AppUtils.getThemeString(cardViewHolder.icon.getContext(), R.string.use_offer)
        );
        cardViewHolder.secondaryButton.setText(
                AppUtils.getThemeString(cardViewHolder.icon.getContext(), R.string.action_save)
        );

        return cardViewHolder;
    }

    /**
     * Fills a holder for one offer: it sizes the card, dims and locks the image when there is no
     * consumer, loads the image, sets text and click targets, adds a use-count badge and hides the
     * card body for adverts. displayable.item must be an Offer, or the cast below throws
     * ClassCastException.
     */
    public static void bindOffer(
            CardViewHolder cardViewHolder,
            Displayable displayable,
            BaseFragment baseFragment,
            WhiteLabelApplication whiteLabelApplication) {
        // A new helper is made on each bind. It carries what getCardWidth and updateImageHeight
        // read, and the ButtonClickListener and layout listener below also receive it.
        final OfferCardHelper cardHelper = new OfferCardHelper(cardViewHolder, baseFragment, whiteLabelApplication);
        // This is null if the fragment has been collected. In that case the card is not treated as
        // a home card, non-GIF images are not loaded, and the click listeners receive null.
        final BaseFragment fragment = (BaseFragment) ((WeakReference) cardHelper.listener).get();
        final Offer offer = (Offer) displayable.item;
        final String imageUri = offer.getImageUri();
        final Date endDate = offer.getEnd();
        ClippedCircleBadge badge = null;
        final String dateText = (endDate != null) ? CollectedCardView.formatExpiry(whiteLabelApplication, endDate) : null;
        final View itemView = cardViewHolder.itemView;
        // Home cards get a fixed width from getCardWidth, and their image gets its own click
        // listener. Other cards keep their layout width and get 24 pixel top and bottom margins on
        // the container.
        if (fragment instanceof HomeFragment) {
            ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            cardLayoutParams.width = cardHelper.getCardWidth();
            itemView.setLayoutParams(cardLayoutParams);
            cardViewHolder.icon.setOnClickListener(new ButtonClickListener(cardHelper, fragment, displayable, 0));
        } else {
            ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) cardViewHolder.containerLayout.getLayoutParams();
            clp.topMargin = 24;
            clp.bottomMargin = 24;
            cardViewHolder.containerLayout.setLayoutParams(clp);
        }

        // When the SDK has no consumer, the image drops to 20% opacity and the lock shows, unless
        // the item is an advert that is not a welcome offer. For example, a welcome offer stays
        // locked for a guest, but a plain advert does not.
        if (whiteLabelApplication.sdk.getConsumer() == null && (!displayable.isAdvert() || displayable.isWelcomeOffer())) {
            cardViewHolder.icon.setAlpha(0.2f);
            cardViewHolder.mabLock.setVisibility(View.VISIBLE);
        } else {
            cardViewHolder.icon.setAlpha(1.0f);
            cardViewHolder.mabLock.setVisibility(View.GONE);
        }

        try {
            if (imageUri != null && !"".equals(imageUri)) {
                // GIF URLs load with the application context and work without a fragment. Other
                // images load through the fragment, so they are skipped when it is gone.
                if (AppUtils.isGifUrl(imageUri)) {
                    WhiteLabelUtils.loadCroppedImage(
                            cardViewHolder.icon.getContext().getApplicationContext(),
                            WhiteLabelUtils.createImageUrl(
                                    whiteLabelApplication.getUserAgent(),
                                    WhiteLabelUtils.addImageWidthParam(imageUri, 1.0)),
                            cardViewHolder.icon
                    );
                } else if (fragment != null) {
                    WhiteLabelUtils.loadImageFromFragmentUrl(
                            fragment,
                            WhiteLabelUtils.createImageUrl(
                                    whiteLabelApplication.getUserAgent(),
                                    WhiteLabelUtils.addImageWidthParam(imageUri, 1.0)),
                            cardViewHolder.icon
                    );
                }
                // The height comes from the card width and is set whether or not a load was
                // started, as long as the URI is non-empty.
                cardHelper.updateImageHeight();
            }
        } catch (Exception e) {
            // An image failure is logged and binding carries on, so the title, buttons and badge
            // are still set.
            Object[] args = new Object[0];
            AppLogger.tree.error(e, "Exception thrown while trying to load displayable image", args);
        }

        cardViewHolder.titleView.setText(offer.getName());

        // Without a consumer the expiry subtitle is hidden. With one, the offer_expires string is
        // formatted with dateText, which is null when the offer has no end date.
        if (whiteLabelApplication.sdk.getConsumer() == null) {
            cardViewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            cardViewHolder.subtitleView.setVisibility(View.VISIBLE);
            cardViewHolder.subtitleView.setText(String.format(
                    cardViewHolder.subtitleView.getContext().getResources().getString(R.string.offer_expires),
                    dateText));
        }

        // With no consumer, the primary button shows the register text and uses
        // HomeFragmentClickListener with 2. Otherwise it uses ActionClickListener with 0. The
        // secondary button gets ActionClickListener with 1 in both cases.
        if (whiteLabelApplication.sdk.getConsumer() == null) {
            cardViewHolder.primaryButton.setText(
                    AppUtils.getThemeString(itemView.getContext(), R.string.register_button)
            );
            cardViewHolder.primaryButton.setOnClickListener(new HomeFragmentClickListener(fragment, 2));
        } else {
            cardViewHolder.primaryButton.setOnClickListener(new ActionClickListener(fragment, displayable, 0));
        }
        cardViewHolder.secondaryButton.setOnClickListener(new ActionClickListener(fragment, displayable, 1));

        // The whole card gets ButtonClickListener with 1, while on home cards the image was given
        // 0 above.
        itemView.setOnClickListener(new ButtonClickListener(cardHelper, fragment, displayable, 1));

        // Reward offers saved more than once show their count in a badge over the image.
        final ThemedImageView icon = cardViewHolder.icon;
        ServiceHolder sharedState = UiUtils.snackQueue;
        String offerKey = offer.getOfferKey();
        // Counts stored list.mystuff entries whose key equals the offer key, and
        // Intrinsics.areEqual treats two nulls as equal. Every entry must be a Displayable, or the
        // cast throws.
        List myStuff = whiteLabelApplication.objectHolder.getStoredList("list.mystuff");
        ArrayList matchingItems = new ArrayList<>();
        for (Object item : (Iterable) myStuff) {
            if (Intrinsics.areEqual(((Displayable) item).getKey(), offerKey)) {
                matchingItems.add(item);
            }
        }
        int useCount = matchingItems.size();
        // With two or more matches, a reward offer gets a circle badge of radius 16 in the parsed
        // colour, showing the count. For example, three matches show 3. A non-reward offer passes
        // a null badge, which clears the drawer just as the fewer-than-two branch does.
        if (useCount >= 2) {
            if (offer.isRewardOffer()) {
                UseCountText countText = new UseCountText(whiteLabelApplication, String.valueOf(useCount));
                int badgeColor = Color.parseColor("#C74447");
                badge = new ClippedCircleBadge(badgeColor, 16.0F);
                badge.overlay = new TextOverlay(countText);
            }
            icon.setDrawer(badge);
        } else {
            icon.setDrawer(null);
        }

        // An advert that is not a welcome offer hides the card body and adds a global layout
        // listener, built with the helper, to the half-width layout. All other items show the card
        // body.
        if (displayable.isAdvert() && !displayable.isWelcomeOffer()) {
            cardViewHolder.card.setVisibility(View.GONE);
            ColumnWidthLayoutListener layoutListener = new ColumnWidthLayoutListener(cardHelper);
            cardViewHolder.halfWidthLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } else {
            cardViewHolder.card.setVisibility(View.VISIBLE);
        }

        // Both buttons get descriptions built from the offer name, and the whole item is described
        // by the name alone.
        AccessibilityHelper.applyNamedDescription(cardViewHolder.secondaryButton, offer.getName());
        AccessibilityHelper.applyNamedDescription(cardViewHolder.primaryButton, offer.getName());
        itemView.setContentDescription(offer.getName());
    }

    /**
     * Same as logActionWithSuffix with no suffix.
     */
    public final void logAction(LogoutType event) {
        logActionWithSuffix(event, null);
    }

    /**
     * Logs the event name to Firebase, the Facebook logger and the tracker if one is set. A null
     * event does nothing. The suffix is appended with no separator, so a name login with suffix
     * _retry becomes login_retry.
     */
    public final void logActionWithSuffix(LogoutType event, String suffix) {
        if (event == null) {
            return;
        }

        String eventName = event.eventName;
        if (suffix != null) {
            eventName = eventName + suffix;
        }

        getAnalytics().logEvent(eventName, null);
        AppEventsLogger loggerImpl = (AppEventsLogger) ((Lazy) helper).getValue();
        // The Facebook call is skipped once CrashShieldHandler has flagged the logger. Any
        // throwable is handed to it instead of propagating, so a logger failure does not reach the
        // caller.
        if (!CrashShieldHandler.isObjectCrashing(loggerImpl)) {
            try {
                loggerImpl.logEvent(eventName, null);
            } catch (Throwable e) {
                CrashShieldHandler.handleThrowable(e, loggerImpl);
            }
        }
        // listener is cast straight to EventTracker, so here it must be null or a tracker.
        // Firebase gets no params, and the tracker gets a null bundle.
        EventTracker tracker = (EventTracker) listener;
        if (tracker != null) {
            tracker.trackEvent(null, eventName);
        }
    }

    /**
     * Sends the buildItemBundle params under the event's name to Firebase and the Facebook logger,
     * without notifying the tracker. event must be non-null, because eventName is read from it
     * directly.
     */
    public final void logEvent(ResourceEvent event, Displayable displayable) {
        Bundle analyticBundle = new Bundle();
        Bundle itemBundle =  buildItemBundle(event, displayable);
        analyticBundle.putAll(itemBundle);

        FirebaseAnalytics analytics = getAnalytics();
        String eventName = event.eventName;

        analytics.logEvent(eventName, analyticBundle);
        ((AppEventsLogger) ((Lazy) helper).getValue()).logEvent(eventName, analyticBundle);
    }

    /**
     * The first param goes under Firebase's VALUE key, and each later one goes under ee_param_
     * plus its index. For example, a, b, c give value=a, ee_param_1=b and ee_param_2=c. With no
     * params the bundle is empty.
     */
    public final void logEventWithParams(ResourceEvent event, String... params) {
        Bundle analyticBundle = new Bundle();
        Bundle itemBundle = new Bundle();
        for (int i = 0; i < params.length; i++) {
            if (i == 0) {
                itemBundle.putString(FirebaseAnalytics.Param.VALUE, params[i]);
            } else {
                String key = "ee_param_" + i;
                itemBundle.putString(key, params[i]);
            }
        }
        analyticBundle.putAll(itemBundle);

        FirebaseAnalytics analytics = getAnalytics();
        String eventName = event.eventName;

        analytics.logEvent(eventName, analyticBundle);
        ((AppEventsLogger) ((Lazy) helper).getValue()).logEvent(eventName, analyticBundle);
        EventTracker tracker = (EventTracker) listener;
        if (tracker != null) {
            // Unlike logActionWithSuffix, the tracker receives the full params bundle here.
            tracker.trackEvent(analyticBundle, eventName);
        }
    }

    /**
     * Builds the analytics object on the first call and returns the same one after that. service
     * must hold a Lazy, as the single-Context constructor sets up.
     */
    public final FirebaseAnalytics getAnalytics() {
        return (FirebaseAnalytics) ((Lazy) service).getValue();
    }

    /**
     * Returns the display width in pixels minus 96dp for home cards and 48dp otherwise, truncated
     * to an int. For example, if 96dp is 288px on a 1080px display, a home card is 792px. It needs
     * the card constructor, since service is cast to the application and listener to a
     * WeakReference.
     */
    public final int getCardWidth() {
        WhiteLabelApplication whiteLabelApplication = (WhiteLabelApplication) service;
        WindowManager wm = (WindowManager) whiteLabelApplication.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        float screenWidth;
        float padding;

        if (((WeakReference) listener).get() instanceof HomeFragment) {
            screenWidth = size.x;
            padding = UiUtils.dpToPixels(96.0F, whiteLabelApplication);
        } else {
            screenWidth = size.x;
            padding = UiUtils.dpToPixels(48.0F, whiteLabelApplication);
        }

        return (int) (screenWidth - padding);
    }

    /**
     * Logs an ee_screen event whose VALUE param is the screen name, after refining the screen from
     * the arguments bundle. A web screen whose title equals the privacy or terms string becomes
     * PRIVACY or TERMS. A register screen in edit mode becomes EDIT_PROFILE. UNMAPPED screens only
     * write an info log line.
     */
    public final void logScreenView(AnalyticsUtils analyticsUtils, Bundle bundle) {
        if (analyticsUtils == AnalyticsUtils.UNMAPPED) {
            AppLogger.tree.info("Not logging screen event as screen is unmapped");
            return;
        }

        Bundle analyticBundle = new Bundle();
        if (bundle != null) {
            // owner must be a Context, which the Context constructors provide.
            Context context = (Context) owner;
            if (analyticsUtils == AnalyticsUtils.WEB) {
                String title = bundle.getString(WebViewArgumentKey.TITLE.getKey());
                if (title != null && Intrinsics.areEqual(title, AppUtils.getThemeString(context, R.string.privacy))) {
                    analyticsUtils = AnalyticsUtils.PRIVACY;
                } else if (title != null && Intrinsics.areEqual(title, AppUtils.getThemeString(context, R.string.m5_terms_and_conditions))) {
                    analyticsUtils = AnalyticsUtils.TERMS;
                }
            } else if (analyticsUtils == AnalyticsUtils.REGISTER) {
                boolean isEditMode = bundle.getBoolean(RegistrationFragment.EXTRA_IS_EDIT_MODE);
                if (isEditMode) {
                    analyticsUtils = AnalyticsUtils.EDIT_PROFILE;
                }
            }

            if (analyticsUtils == AnalyticsUtils.OFFER || analyticsUtils == AnalyticsUtils.SCHEME || analyticsUtils == AnalyticsUtils.SITE) {
                // The first nested bundle is taken as the displayable; a saved copy is preferred.
                Iterator<String> keys = bundle.keySet().iterator();
                Displayable displayable;

                // Keys whose values are null or not Bundles are skipped. If the keys run out,
                // displayable stays null and no item params are added.
                search:
                while (true) {
                    if (!keys.hasNext()) {
                        displayable = null;
                        break;
                    }
                    Object value = bundle.get(keys.next());
                    if (value == null || !Bundle.class.isAssignableFrom(value.getClass())) {
                        continue;
                    }

                    Bundle displayableBundle = (Bundle) value;
                    displayable = WhiteLabelUtils.fromBundle(displayableBundle);

                    try {
                        // If no stored entry is the same entity, break search leaves the
                        // displayable read from the bundle in place. Saved items, and items that
                        // are neither offers nor schemes, are never looked up.
                        if (!displayable.isSaved() && (displayable.isOffer() || displayable.isLoyaltyScheme())) {
                            Iterator myStuff = PlatformUtils.getApplication(context).objectHolder.getStoredList("list.mystuff").iterator();
                            Displayable item;
                            do {
                                if (!myStuff.hasNext()) {
                                    break search;
                                }
                                item = (Displayable) myStuff.next();
                            } while (!item.isSameEntity(displayable));
                            displayable = item;
                        }
                    } catch (Exception e) {
                        // On failure the displayable from the bundle is logged as is.
                    }
                    break;
                }

                if (displayable != null) {
                    // A null event here means the contact phone param is never added to screen
                    // events.
                    analyticBundle.putAll(buildItemBundle(null, displayable));
                }
            }
        }

        ResourceEvent event = ResourceEvent.CALL;
        analyticBundle.putString(FirebaseAnalytics.Param.VALUE, analyticsUtils.screenName);
        FirebaseAnalytics analytics = getAnalytics();
        String eventName = "ee_screen";
        // Firebase and the Facebook logger get the same bundle, and the tracker is not notified.
        analytics.logEvent(eventName, analyticBundle);
        ((AppEventsLogger) ((Lazy) helper).getValue()).logEvent(eventName, analyticBundle);
    }

    /**
     * Sets the image height to 15/32 of the card width, taking off a further 48dp for non-home
     * cards. For example, a 792px home card gives 792 / 32 * 15 = 371.25, stored as 371. If the
     * image has no layout params, nothing changes.
     */
    public final void updateImageHeight() {
        double cardWidth = getCardWidth();
        CardViewHolder cardViewHolder = (CardViewHolder) owner;
        ViewGroup.MarginLayoutParams glp = (ViewGroup.MarginLayoutParams) cardViewHolder.icon.getLayoutParams();
        if (glp != null) {
            if (!(((WeakReference) listener).get() instanceof HomeFragment)) {
                cardWidth -= UiUtils.dpToPixels(48.0F, cardViewHolder.itemView.getContext());
            }
            glp.height = (int) ((cardWidth / 32.0) * 15.0);
        }
    }

    /**
     * Logs screen_view with a single param whose key is the activity's simple class name and whose
     * value is the screen name. UNMAPPED logs nothing, and a null activity throws in
     * checkNotNullParameter.
     */
    public final void setCurrentScreen(FragmentActivity activity, AnalyticsUtils analyticsUtils) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        if (analyticsUtils != AnalyticsUtils.UNMAPPED) {
            FirebaseAnalytics analytics = getAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(activity.getClass().getSimpleName(), analyticsUtils.screenName);
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    /**
     * bindOffer uses this constructor. Holding the fragment through a WeakReference means a bound
     * card does not keep the fragment reachable.
     */
    public OfferCardHelper(
            CardViewHolder cardViewHolder,
            BaseFragment baseFragment,
            WhiteLabelApplication whiteLabelApplication) {
        this.owner = cardViewHolder;
        this.listener = new WeakReference<>(baseFragment);
        this.service = whiteLabelApplication;
        this.helper = new AccessibilityHelper(whiteLabelApplication);
    }

    // The int only selects this overload; it holds a context with a main scope and the IO dispatcher.
    public OfferCardHelper(Context context, int marker) {
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        CoroutineDispatcher io = Dispatchers.getIO();
        StoreState state = new StoreState();
        this.owner = context;
        this.service = scope;
        this.listener = io;
        this.helper = state;
    }
}

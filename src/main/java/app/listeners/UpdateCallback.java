/*
 * Delivers update notifications about appearance, home items, menu, colours, tutorial items,
 * configuration, details, my-stuff, displayables and sites to one of several UI objects. The
 * integer kind is fixed at construction and picks the object. Each callback switches on kind and
 * casts target to the type that kind expects: 0 application, 1 splash screen, 2 hero, 3 loyalty
 * detail, 4 home, 5 onboarding, 6 offer detail, 7 site detail, 8 site map, 9 welcome, 10 search
 * results, 11 wallet swipe model, 12 bottom menu, 13 colour palette. It then refreshes that
 * object, and kinds a callback does not list are ignored. The largest path, displayables for kind
 * 4, also picks at most one banner card by priority, keeping its shown-state in shared
 * preferences.
 */
package app.listeners;

import logging.AppLogger;

import display.DisplayAttributesFactory;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import flow.SearchResultsList;

import app.form.CardSource;
import app.form.ResourcePayload;

import app.ui.menu.BottomMenuFragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.BannerRunnable;
import androidx.fragment.app.FragmentManager;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.model.ResourceType;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImageStyle;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OnboardingFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SectionAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipingModelUpdater;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.StartupState;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.RewardTier;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;

/**
 * One instance serves exactly one target. The kind and target pair is the whole state, and both
 * are final, so an instance never switches to another target.
 */
public final class UpdateCallback extends MutablePreferences {

    /**
     * Selects which case in every callback applies. It must match the runtime type of target, or
     * the cast in the matching case throws ClassCastException when that callback fires.
     */
    public final int kind;
    /**
     * Held as Object and cast per kind inside each callback. Its type is not checked until a
     * callback with a matching case actually runs.
     */
    public final Object target;

    /**
     * No validation happens here. A wrong pairing stays silent until the first callback that has a
     * case for this kind, and callbacks without such a case ignore it entirely.
     */
    public UpdateCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAppearanceUpdated() {
        switch (kind) {
            case 4:
                HomeFragment homeFragment = (HomeFragment) target;
                // Passes the fragment's current view, the app user agent and the fragment itself
                // to the image loader. The view is whatever getView returns at this moment.
                homeFragment.getApp().getAemManager().loadBackgroundImage(homeFragment.getView(), homeFragment.getApp().getUserAgent(), homeFragment);
                // The comparison uses the fragment's stored field against the freshly read
                // configuration. The field itself is not assigned in this method.
                if (homeFragment.roundedCorners != homeFragment.getApp().getAemManager().getConfiguration().getRoundedCorners()) {
                    homeFragment.items = homeFragment.getApp().getAemManager().getHomeItems();
                    homeFragment.refreshAdapter();
                    // Notifying the concat adapter after refreshAdapter makes the RecyclerView
                    // redraw with the newly assigned items list.
                    homeFragment.concatAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public final void onHomeItemsUpdated() {
        switch (kind) {
            case 4:
                AppLogger.log.debug("OnHomeItemsUpdated()!");
                HomeFragment homeFragment = (HomeFragment) target;
                // The unchecked cast assumes the fragment's items field holds MabResource entries.
                // A different element type would only fail later, at get(i).
                List<MabResource> current = (List<MabResource>) homeFragment.items;
                List<MabResource> updated = homeFragment.getApp().getAemManager().getHomeItems();
                // Nothing to do when the home items did not change
                if (current != null && updated != null && current.size() == updated.size()) {
                    boolean isEqual = true;
                    int size = current.size();
                    // The loop stops at the first mismatch. For example, with current [a, b] and
                    // updated [a, c] where b.isEqual(c) is false, the loop breaks at i = 1 and the
                    // refresh below runs.
                    for (int i = 0; i < size; i++) {
                        if (!current.get(i).isEqual(updated.get(i))) {
                            isEqual = false;
                            break;
                        }
                    }
                    if (isEqual) return;
                }

                // getHomeItems is called again here instead of reusing updated. The fragment
                // therefore takes whatever the manager returns at this moment.
                homeFragment.items = homeFragment.getApp().getAemManager().getHomeItems();
                homeFragment.refreshAdapter();
                homeFragment.concatAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public final void onMenuItemsUpdated() {
        switch (kind) {
            case 4:
                HomeFragment fragment = (HomeFragment) target;
                WhiteLabelMainActivity act = fragment.getAct();
                // Both guards are needed. A detached fragment or a missing activity means there is
                // no bottom menu to toggle, so the update is dropped.
                if (act != null && fragment.isAdded()) {
                    // An empty menu list hides the bar, and any non-empty list shows it.
                    if (fragment.getApp().getAemManager().getMenuItems().isEmpty()) {
                        act.hideBottomMenu();
                    } else {
                        act.showBottomMenu();
                    }
                }
                break;

            case 12:
                BottomMenuFragment bottomMenuFragment = (BottomMenuFragment) target;
                bottomMenuFragment.refreshMenu();
                break;
        }
    }

    @Override
    public final void onColorsUpdated() {
        switch (kind) {
            case 1:
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) target;
                // For the splash screen, a colour update sets this flag, and its handler checks again.
                splashScreenActivity.hasLoyaltyData = true;
                // Message 0 is the same message the configuration branch sends for the splash
                // screen. The handler is woken after either flag is set.
                splashScreenActivity.handler.sendEmptyMessage(0);
                break;

            case 5:
                OnboardingFragment onboardingFragment = (OnboardingFragment) target;
                // Only the onboarding button theme is re-applied here. Its tutorial list is
                // handled separately in onTutorialItemsUpdated.
                onboardingFragment.applyButtonTheme();
                break;

            case 13:
                ThemeColorPalette themeColorPalette = (ThemeColorPalette) target;
                WhiteLabelApplication application = themeColorPalette.application;
                // The remote map replaces the palette's previous remoteColors before
                // populateColors runs, so the colours are built from the new map.
                themeColorPalette.remoteColors = application.getAemManager().getThemeMap();
                themeColorPalette.populateColors();
                // The palette's resourceListener is added to the object holder after the colours
                // are built. This happens on every colour update that reaches this case.
                application.objectHolder.addListener(themeColorPalette.resourceListener);
                break;
        }
    }

    @Override
    public final void onTutorialItemsUpdated() {
        OnboardingFragment onboardingFragment;
        switch (kind) {
            case 5:
                onboardingFragment = (OnboardingFragment) target;
                // The list is looked up by the key "list.aemTutorialItems" in the object holder
                // reached through the manager's application.
                List list = onboardingFragment.getApp().getAemManager().getApplication().objectHolder.getStoredList("list.aemTutorialItems");
                onboardingFragment.setTutorialItems(list);
                SectionAdapter tutorialAdapter = new SectionAdapter(list,
                        new WeakReference<>(onboardingFragment));
                // A new adapter replaces the old one on each update rather than updating it in
                // place.
                onboardingFragment.tutorialRecyclerView.setAdapter(tutorialAdapter);
                tutorialAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public final void onConfigurationUpdated() {
        switch (kind) {
            case 0:
                WhiteLabelApplication application = (WhiteLabelApplication) target;
                application.applyConfiguration();
                break;

            case 1:
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) target;
                // This flag pairs with hasLoyaltyData set in onColorsUpdated. Both branches send
                // message 0, so the handler runs again each time one of them changes.
                splashScreenActivity.hasSession = true;
                splashScreenActivity.handler.sendEmptyMessage(0);
                break;

            case 2:
                HeroFragment heroFragment = (HeroFragment) target;
                AppSettings settings = heroFragment.getApp().objectHolder.getConfigurationOrDefault();
                // A missing "homeScreenLayout" entry falls back to "1fullsize" before it is parsed
                // into a style.
                String layout = settings.configuration.getString("homeScreenLayout", "1fullsize");
                double border = settings.getHomeScreenBorder();

                // The configuration is read a second time just to log the border. The value logged
                // is the same getHomeScreenBorder result held in border.
                AppLogger.log.debug("Configuration updated, home screen layout: %s border: %s", layout, heroFragment.getApp().objectHolder.getConfigurationOrDefault().getHomeScreenBorder());

                HeroImageStyle style = HeroFragment.parseStyle(layout);
                // The style is stored and pushed to the adapter only when it changed. Message 0
                // then tells the hero handler to act on the new style.
                if (heroFragment.style != style) {
                    heroFragment.style = style;
                    try {
                        ((HeroFragment) target).adapter.applyStyle(((HeroFragment) target).style);
                    } catch (Exception e) {
                        AppLogger.log.warn(e, "Could not set style to adapter", new Object[0]);
                    }
                    AppLogger.log.debug("Hero style has changed to: %s", heroFragment.style);
                    heroFragment.handler.sendMessage(heroFragment.handler.obtainMessage(0));
                }

                // BigDecimal.compareTo compares numerically, ignoring scale, so 0.5 and 0.50 count
                // as equal. For example, ratio 0.5 against border 0.75 differs, and message 1 is
                // sent.
                if (BigDecimal.valueOf(heroFragment.ratio)
                        .compareTo(BigDecimal.valueOf(border)) != 0) {

                    // The logged value is heroFragment.ratio, the value the fragment currently
                    // holds, not the new border.
                    AppLogger.log.debug("Hero style border has changed to: %s", heroFragment.ratio);
                    heroFragment.handler.sendMessage(heroFragment.handler.obtainMessage(1));
                }
                break;

            case 9:
                WelcomeFragment welcomeFragment = (WelcomeFragment) target;
                // A fragment not added to an activity is ignored. Its activity and fragment
                // manager would not be usable.
                if (welcomeFragment.isAdded()) {
                    welcomeFragment.hideProgress();
                    try {
                        FragmentManager supportFragmentManager = welcomeFragment.getAct().getSupportFragmentManager();
                        // getClass serves only to throw NullPointerException early if the manager
                        // is null. That exception is caught below and logged.
                        supportFragmentManager.getClass();
                        androidx.fragment.app.FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
                        backStackRecord.detach(welcomeFragment);
                        // runOnCommit queues the re-attach until the detach has been committed.
                        // The attach then runs as a separate transaction, so the fragment's view
                        // is torn down and rebuilt with the new configuration.
                        backStackRecord.runOnCommit(() -> welcomeFragment.getParentFragmentManager().beginTransaction().attach(welcomeFragment).commit());
                        // commitNow runs the detach synchronously. This triggers the queued attach
                        // before this method returns, unless an exception is logged instead.
                        backStackRecord.commitNow();
                    } catch (Exception e2) {
                        AppLogger.log.error(e2, "failed to init view on app config change", new Object[0]);
                    }
                }
                break;
        }
    }

    @Override
    public final void onDetailsUpdated() {
        switch (kind) {
            case 3:
                LoyaltyDetailFragment loyaltyFragment = (LoyaltyDetailFragment) target;
                loyaltyFragment.refreshSections();
                break;

            case 6:
                OfferDetailFragment offerFragment = (OfferDetailFragment) target;
                offerFragment.refreshSections();
                break;

            case 7:
                SiteDetailFragment detailFragment = (SiteDetailFragment) target;
                detailFragment.refreshSections();
                break;
        }
    }

    @Override
    public final void onMyStuffUpdated() {
        switch (kind) {
            case 3:
                AppLogger.log.debug("my stuff updated", new Object[0]);
                LoyaltyDetailFragment loyaltyFragment = (LoyaltyDetailFragment) target;
                WhiteLabelApplication app = loyaltyFragment.getApp();
                // A null application means the fragment has nothing to read from, so the update is
                // skipped.
                if (app != null) {
                    List<Displayable> myStuffList = app.objectHolder.getStoredList("list.mystuff");
                    // The key is read once before the loop. Every entry is compared with the
                    // scheme that was displayed when the update arrived.
                    String schemeKey = ((LoyaltyScheme) loyaltyFragment.displayable.item).getLoyaltySchemeKey();

                    for (Displayable item : myStuffList) {
                        // The loop does not break. If several entries match, each one triggers a
                        // refresh, and the last match ends up as the fragment's displayable.
                        if (item.isLoyaltyScheme() && item.getKey().equalsIgnoreCase(schemeKey)) {
                            loyaltyFragment.displayable = item;
                            loyaltyFragment.refreshSections();
                            // Button binding is posted to the UI thread. Because of that it reads
                            // loyaltyFragment.displayable when it runs, which after the loop is
                            // the last matching entry.
                            UiUtils.runOnUiThread(() -> loyaltyFragment.bindBottomButtons(loyaltyFragment.displayable));
                        }
                    }
                }
                break;

            case 6:
                AppLogger.log.debug("my stuff updated", new Object[0]);
                OfferDetailFragment offerFragment = (OfferDetailFragment) target;
                WhiteLabelApplication app1 = offerFragment.getApp();
                if (app1 != null) {
                    List<Displayable> myStuffList1 = app1.objectHolder.getStoredList("list.mystuff");
                    // Matching uses the offer key of the item shown before the update, read once
                    // before the loop.
                    String offerKey = ((Offer) offerFragment.getItem().item).getOfferKey();

                    for (Displayable item : myStuffList1) {
                        if (item.isOffer() && item.getKey().equalsIgnoreCase(offerKey)) {
                            offerFragment.setItem(item);
                            offerFragment.refreshSections();
                            // As with loyalty, the posted binding reads getItem() when it runs, so
                            // it sees the last item set by the loop.
                            UiUtils.runOnUiThread(() -> offerFragment.bindBottomButtons(offerFragment.getItem()));
                        }
                    }
                }
                break;

            case 11:
                AppLogger.log.debug("my stuff displayables updated", new Object[0]);
                androidx.fragment.app.WalletSwipeModel pagerAdapter = (androidx.fragment.app.WalletSwipeModel) target;
                ((List) pagerAdapter.items).clear();
                ((List) pagerAdapter.items).addAll(((WhiteLabelApplication) pagerAdapter.application).objectHolder.getStoredList("list.mystuff"));
                // The view is reached through a weak reference. If it has been collected, the
                // model is updated silently and nothing is notified.
                SwipingModelUpdater modelUpdater = (SwipingModelUpdater) ((WeakReference) pagerAdapter.viewRef).get();
                if (modelUpdater != null) {
                    modelUpdater.onModelUpdated();
                }
                break;
        }
    }

    @Override
    public final void onDisplayablesUpdated(String tag) {
        switch (kind) {
            case 4: {
                HomeFragment fragment = (HomeFragment) target;

                List<MabResource> resources = fragment.getApp().getAemManager().getHomeItems();
                boolean hasRewards = false;
                // The scan stops at the first REWARDS entry. An empty or null manager list leaves
                // hasRewards false, and the rewards refresh is skipped.
                if (resources != null && !resources.isEmpty()) {
                    Iterator<MabResource> iterator = resources.iterator();
                    while (iterator.hasNext()) {
                        MabResource resource = iterator.next();
                        if (resource.getType() == ResourceType.REWARDS) {
                            hasRewards = true;
                            break;
                        }
                    }
                }

                if (hasRewards) {
                    // Unique displayables are recomputed and handed to the home adapter before the
                    // single row is redrawn. The redrawn row then shows the new data.
                    fragment.displayables = WhiteLabelUtils.getUniqueDisplayables(fragment.getApp());
                    fragment.mabHomeAdapter.context = fragment.displayables;
                    // Refresh only the row of the rewards section
                    List<MabResource> homeResources = (List<MabResource>) fragment.items;
                    MabResource rewardsResource = null;
                    if (homeResources != null) {
                        // The first REWARDS entry is searched in the fragment's own items rather
                        // than the manager's list. If the fragment's list has none,
                        // NoSuchElementException is thrown.
                        Iterator<MabResource> resourceIterator = homeResources.iterator();
                        do {
                            if (!resourceIterator.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            rewardsResource = resourceIterator.next();
                        } while (rewardsResource.getType() != ResourceType.REWARDS);
                    }
                    // rewardsResource comes from fragment.items, so indexOf finds it. pos is null
                    // only when items is null, and then the row notification is skipped.
                    Integer pos = fragment.items != null ? fragment.items.indexOf(rewardsResource) : null;
                    if (pos != null) {
                        fragment.mabHomeAdapter.notifyItemChanged(pos);
                    }
                }
                WhiteLabelMainActivity act = fragment.getAct();
                View view = fragment.getView();
                // vg is null when the fragment has no view or its view is not a ViewGroup. It is
                // passed to the banner as is.
                ViewGroup vg = view instanceof ViewGroup ? (ViewGroup) view : null;
                // getClass throws NullPointerException here if the activity is null, before
                // getApplication is reached.
                act.getClass();
                WhiteLabelApplication application = (WhiteLabelApplication) act.getApplication();
                WhiteLabelMainActivity mainActivity = (WhiteLabelMainActivity) application.getActivityRef().get();
                ResourcePayload payload;
                // Banner selection runs only when the main activity reports the NOTIFICATION
                // startup state. In any other state, or with no live activity, the payload is NONE
                // and nothing is posted.
                if ((mainActivity != null ? mainActivity.getStartupState() : null) != StartupState.NOTIFICATION) {
                    payload = new ResourcePayload(CardSource.NONE, null, 6);
                } else {
                    // Forget the stored stamp state once that scheme's points have changed
                    if (application.sdk.getConsumer() != null) {
                        // The stored key names the scheme last given a stamp card, and the stored
                        // value is its points total at that time, defaulting to 0.
                        String loyaltySchemeKey = application.appPreferences.prefs.getString(AppPreferences.stampNotificationKey, null);
                        Integer numPoint = application.appPreferences.prefs.getInt(AppPreferences.stampNotificationValueKey, 0);
                        List<Displayable> list = application.objectHolder.getStoredList("list.mystuff");
                        ArrayList<LoyaltyScheme> schemes = new ArrayList<>();
                        for (Displayable item : list) {
                            if (item.isLoyaltyScheme()) {
                                Object itemObj = item.item;
                                if (itemObj == null) {
                                    itemObj = null;
                                }
                                schemes.add((LoyaltyScheme) itemObj);
                            }
                        }
                        Iterator<LoyaltyScheme> iterator1 = schemes.iterator();
                        while (true) {
                            if (iterator1.hasNext()) {
                                LoyaltyScheme sch = iterator1.next();
                                // For example, with key K stored at 9 points, scheme K now at 10
                                // points differs. Both preferences are removed, so K can produce a
                                // stamp card again. The loop stops after the first removal.
                                if (sch.getLoyaltySchemeKey().equals(loyaltySchemeKey)
                                        && sch.getLoyaltyPoints().getPointsTotal() != numPoint) {
                                    application.appPreferences.prefs.edit().remove(AppPreferences.stampNotificationKey).apply();
                                    application.appPreferences.prefs.edit().remove(AppPreferences.stampNotificationValueKey).apply();
                                    break;
                                }
                            } else break;
                        }
                    }

                    ResourcePayload rewardPayload;
                    // The reward check runs before the birthday check, so the reward count below
                    // is stored even when a higher-priority card is chosen.
                    if (!application.getAemManager().getAppNotifications().getRewardNotificationsEnabled())
                        rewardPayload = new ResourcePayload(CardSource.NONE, null, 6);
                    else if (application.sdk.getConsumer() == null)
                        rewardPayload = new ResourcePayload(CardSource.NONE, null, 6);
                    else {
                        // The default -1 marks that no reward count has been recorded yet.
                        Integer rewardNumber = application.appPreferences.prefs.getInt(AppPreferences.notificationRewardCountKey, -1);
                        List<Displayable> items = application.objectHolder.getStoredList("list.mystuff");
                        ArrayList<Displayable> offers = new ArrayList<>();
                        Iterator<Displayable> iterator = items.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                Displayable disp = iterator.next();
                                if (disp.isOffer()) {
                                    Object itemObj = disp.item;
                                    Offer offer = (Offer) (itemObj == null ? null : itemObj);
                                    boolean isReward;
                                    // Only offers flagged as reward offers are counted. Null items
                                    // and non-offers are skipped.
                                    if (offer != null && offer.isRewardOffer()) {
                                        isReward = true;
                                    } else {
                                        isReward = false;
                                    }
                                    if (isReward) {
                                        offers.add(disp);
                                    }
                                }
                            } else break;
                        }
                        Integer count = offers.size();
                        // The current count is stored every time, becoming the baseline for the
                        // next update.
                        application.appPreferences.prefs.edit().putInt(AppPreferences.notificationRewardCountKey, count).apply();
                        // NEW_REWARD needs a recorded baseline and a larger count. For example, a
                        // stored 2 and a count of 3 gives NEW_REWARD. A stored -1 gives NONE but
                        // records 3 for next time.
                        if (rewardNumber == -1)
                            rewardPayload = new ResourcePayload(CardSource.NONE, null, 6);
                        else if (count > rewardNumber) {
                            rewardPayload = new ResourcePayload(CardSource.NEW_REWARD, null, 6);
                        } else {
                            rewardPayload = new ResourcePayload(CardSource.NONE, null, 6);
                        }
                    }

                    if (!application.getAemManager().getAppNotifications().getBirthdayNotificationsEnabled())
                        payload = new ResourcePayload(CardSource.NONE, null, 6);
                    else {
                        Consumer consumer1 = application.sdk.getConsumer();
                        String dob = consumer1 != null ? consumer1.getDob() : null;
                        // A missing or empty date of birth means no birthday card.
                        if (dob == null || dob.length() == 0) {
                            payload = new ResourcePayload(CardSource.NONE, null, 6);
                        } else {
                            Calendar today = Calendar.getInstance();
                            today.setTime(DisplayAttributesFactory.startOfDay(new Date()));
                            Calendar birthday = Calendar.getInstance();
                            Date birthDate;
                            try {
                                // Locale.ENGLISH keeps parsing independent of the device language.
                                // The quoted 'Z' is a literal, so the time is read in the default
                                // time zone.
                                birthDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(consumer1.getDob());
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                                birthDate = null;
                            }
                            // A parse failure has already printed its stack trace. It yields NONE
                            // instead of an exception.
                            if (birthDate == null) {
                                payload = new ResourcePayload(CardSource.NONE, null, 6);
                            } else {
                                birthday.setTime(birthDate);
                                // The birth date is moved to this year. If that date falls before
                                // today it moves to next year, so birthday is always the next
                                // occurrence on or after today.
                                birthday.set(Calendar.YEAR, today.get(Calendar.YEAR));
                                if (birthday.before(today)) {
                                    birthday.add(Calendar.YEAR, 1);
                                }
                                Calendar twoWeeksAhead = Calendar.getInstance();
                                twoWeeksAhead.setTime(DisplayAttributesFactory.startOfDay(new Date()));
                                // today+15 days is exclusive in after(), so the two-week window
                                // covers birthdays up to 14 days ahead.
                                twoWeeksAhead.add(Calendar.DAY_OF_MONTH, 15);
                                Calendar weekAhead = Calendar.getInstance();
                                weekAhead.setTime(DisplayAttributesFactory.startOfDay(new Date()));
                                // today+8 days is exclusive in after(), so the one-week window
                                // covers birthdays up to 7 days ahead.
                                weekAhead.add(Calendar.DAY_OF_MONTH, 8);
                                // Calendar.equals compares the full instant and settings, so this
                                // matches only when the parsed birth time is also midnight. For
                                // example, today at midnight on 10 Mar and a date of birth of
                                // 1990-03-10T00:00:00 give BIRTHDAY_TODAY, if allowed.
                                if (DisplayAttributesFactory.canShowNotification(CardSource.BIRTHDAY_TODAY, application)
                                        && today.equals(birthday)) {
                                    payload = new ResourcePayload(CardSource.BIRTHDAY_TODAY, null, 6);
                                } else if (DisplayAttributesFactory.canShowNotification(CardSource.BIRTHDAY_ONE_WEEK, application)
                                        && weekAhead.after(birthday)) {
                                    payload = new ResourcePayload(CardSource.BIRTHDAY_ONE_WEEK, null, 6);
                                } else {
                                    payload = DisplayAttributesFactory.canShowNotification(CardSource.BIRTHDAY_TWO_WEEKS,
                                            application)
                                            &&
                                            twoWeeksAhead.after(birthday)
                                            ? new ResourcePayload(CardSource.BIRTHDAY_TWO_WEEKS, null, 6)
                                            : new ResourcePayload(CardSource.NONE, null, 6);
                                }
                            }
                        }
                    }

                    CardSource source = payload.source;
                    if (source != CardSource.NONE) {
                        // Only birthday cards reach markNotificationShown here. Stamp and
                        // new-reward cards rely on their own preference values instead.
                        DisplayAttributesFactory.markNotificationShown(source, application);
                    } else {
                        // Stamp cards come next in priority. They are considered only when no
                        // birthday card was chosen.
                        if (!application.getAemManager().getAppNotifications().getStampNotificationsEnabled())
                            payload = new ResourcePayload(CardSource.NONE, null, 6);
                        else if (application.sdk.getConsumer() == null)
                            payload = new ResourcePayload(CardSource.NONE, null, 6);
                        else {
                            List<Displayable> all = application.objectHolder.getStoredList("list.mystuff");
                            ArrayList<LoyaltyScheme> schemes = new ArrayList<>();
                            for (Displayable item : all) {
                                if (item.isLoyaltyScheme()) {
                                    Object itemObj = item.item;
                                    if (itemObj == null) {
                                        itemObj = null;
                                    }
                                    schemes.add((LoyaltyScheme) itemObj);
                                }
                            }
                            String loyaltyPointNotificationScheme = application.appPreferences.prefs.getString(AppPreferences.stampNotificationKey, null);
                            Integer loyaltyPointNotificationValue = application.appPreferences.prefs.getInt(AppPreferences.stampNotificationValueKey, 0);
                            Iterator<LoyaltyScheme> schemeIterator = schemes.iterator();

                            // The payload starts as NONE and changes only if some scheme hits a
                            // tier. The first hitting scheme wins.
                            payload = new ResourcePayload(CardSource.NONE, null, 6);
                            while (schemeIterator.hasNext()) {
                                LoyaltyScheme sch = schemeIterator.next();
                                List<RewardTier> tiers = sch.getRewardTiers();
                                boolean isEqual = sch.getLoyaltySchemeKey().equals(loyaltyPointNotificationScheme);
                                Iterator<RewardTier> tierIterator = tiers.iterator();

                                boolean isHit = false;

                                // One more stamp reaches a reward tier, unless already notified for this points total
                                while (tierIterator.hasNext()) {
                                    RewardTier tier = tierIterator.next();

                                    // For example, with 9 points and a tier of 10, (9+1) % 10 is
                                    // 0, so it is a hit. If this scheme is already stored with 9,
                                    // the card is suppressed until the total changes and the
                                    // clearing step above resets it.
                                    if ((sch.getLoyaltyPoints().getPointsTotal() + 1) % tier.getPointValue() == 0
                                            && !(isEqual && sch.getLoyaltyPoints().getPointsTotal() == loyaltyPointNotificationValue.intValue())) {
                                        isHit = true;
                                        break;
                                    }
                                }
                                if (isHit) {
                                    // The scheme key and the pre-stamp total are stored together.
                                    // Together they are the suppression pair checked above on
                                    // later updates.
                                    application.appPreferences.prefs.edit().putString(AppPreferences.stampNotificationKey,
                                            sch.getLoyaltySchemeKey()).apply();
                                    application.appPreferences.prefs.edit().putInt(AppPreferences.stampNotificationValueKey,
                                            sch.getLoyaltyPoints().getPointsTotal()).apply();
                                    payload = new ResourcePayload(CardSource.STAMP, null, 6);
                                    break;
                                }
                            }
                        }

                        // The reward card is used only when neither a birthday nor a stamp card
                        // was chosen.
                        if (payload.source == CardSource.NONE) {
                            if (rewardPayload.source != CardSource.NONE) {
                                payload = rewardPayload;
                            } else {
                                if (!application.getAemManager().getAppNotifications().getExpiryNotificationsEnabled()) {
                                    payload = new ResourcePayload(CardSource.NONE, null, 6);
                                } else {
                                    // Find the item expiring soonest within the next two weeks
                                    Pair next = null;
                                    // Null offer or scheme items are skipped, and so are items
                                    // without an end or expiry date. Because the check below uses
                                    // a strict after(), equal dates keep the item found first.
                                    for (Displayable itm : (ArrayList<Displayable>) WhiteLabelUtils.getUniqueDisplayables(application)) {
                                        Date expiryDate;
                                        if (itm.isOffer()) {
                                            Object item = itm.item;
                                            if (item == null) {
                                                item = null;
                                            }
                                            Offer offer = (Offer) item;
                                            if (offer == null) {
                                                continue;
                                            }
                                            if (offer.getEnd() != null) {
                                                Date date2 = offer.getEnd();
                                                expiryDate = DisplayAttributesFactory.startOfDay(date2);
                                            } else {
                                                expiryDate = null;
                                            }
                                        } else if (itm.isLoyaltyScheme()) {
                                            Object itm1 = itm.item;
                                            if (itm1 == null) {
                                                itm1 = null;
                                            }
                                            LoyaltyScheme scheme = (LoyaltyScheme) itm1;
                                            if (scheme == null) {
                                                continue;
                                            }
                                            if (scheme.getExpiryDate() != null) {
                                                Date date4 = scheme.getExpiryDate();
                                                expiryDate = DisplayAttributesFactory.startOfDay(date4);
                                            } else {
                                                expiryDate = null;
                                            }
                                        } else {
                                            expiryDate = null;
                                        }
                                        if (expiryDate == null) {
                                            continue;
                                        }
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(DisplayAttributesFactory.startOfDay(new Date()));
                                        calendar.add(Calendar.DAY_OF_MONTH, 15);
                                        // after() is also true for expiry days already past. Those
                                        // items take part, and the earliest date is kept.
                                        if (calendar.getTime().after(expiryDate)
                                                && (next == null || ((Date) next.getSecond()).after(expiryDate))) {
                                            next = new Pair(itm, expiryDate);
                                        }
                                    }
                                    if (next == null) {
                                        payload = new ResourcePayload(CardSource.NONE, null, 6);
                                    } else {
                                        Displayable item1 = (Displayable) next.getFirst();
                                        Date expiry = (Date) next.getSecond();
                                        Calendar today = Calendar.getInstance();
                                        today.setTime(DisplayAttributesFactory.startOfDay(new Date()));
                                        Calendar weeksAhead = Calendar.getInstance();
                                        weeksAhead.setTime(DisplayAttributesFactory.startOfDay(new Date()));
                                        weeksAhead.add(Calendar.DAY_OF_MONTH, 15);
                                        Calendar oneDayAhead = Calendar.getInstance();
                                        oneDayAhead.setTime(DisplayAttributesFactory.startOfDay(new Date()));
                                        oneDayAhead.add(Calendar.DAY_OF_MONTH, 2);
                                        // today is at start of day and expiry was normalised the
                                        // same way. Equality therefore means the item expires
                                        // today.
                                        if (DisplayAttributesFactory.canShowNotification(CardSource.CAMPAIGN_EXPIRY_TODAY,
                                                application) && today.getTime().equals(expiry)) {
                                            payload = new ResourcePayload(CardSource.CAMPAIGN_EXPIRY_TODAY, item1, 4);
                                        } else if (DisplayAttributesFactory.canShowNotification(CardSource.CAMPAIGN_EXPIRY_ONE_DAY, application)
                                                && oneDayAhead.getTime().after(expiry)) {
                                            payload = new ResourcePayload(CardSource.CAMPAIGN_EXPIRY_ONE_DAY, item1, 4);
                                        } else if (DisplayAttributesFactory.canShowNotification(CardSource.CAMPAIGN_EXPIRY_WEEKS, application)
                                                && weeksAhead.getTime().after(expiry)) {
                                            // Only this card passes a computed day count, taken
                                            // from today and the expiry day. The
                                            // other payloads pass a fixed 4 or 6.
                                            LocalDate expiryDay = new LocalDate(expiry);
                                            // For example, with today 10 Mar and expiry 20 Mar,
                                            // neither earlier check matches and 25 Mar is after 20
                                            // Mar, so daysLeft is 10.
                                            Integer daysLeft = Days.daysBetween(new LocalDate(today.getTime()), expiryDay).getDays();
                                            payload = new ResourcePayload(CardSource.CAMPAIGN_EXPIRY_WEEKS, item1, daysLeft);
                                        } else {
                                            payload = new ResourcePayload(CardSource.NONE, null, 6);
                                        }
                                    }
                                }

                                CardSource expirySource = payload.source;
                                if (expirySource != CardSource.NONE) {
                                    // Expiry cards are marked shown. Otherwise the login card is
                                    // tried last.
                                    DisplayAttributesFactory.markNotificationShown(expirySource, application);
                                } else {
                                    if (!application.getAemManager().getAppNotifications().getLoginNotificationsEnabled()) {
                                        payload = new ResourcePayload(CardSource.NONE, null, 6);
                                    } else if (application.sdk.getConsumer() == null) {
                                        payload = new ResourcePayload(CardSource.NONE, null, 6);
                                    } else {
                                        // The login card needs at least 4 recorded sessions in
                                        // "sessionCount" and the shown flag still unset. Setting
                                        // the flag below means it appears once until that flag is
                                        // cleared.
                                        if (application.appPreferences.prefs.getInt("sessionCount", 0)
                                                >= 4 && !application.appPreferences.prefs.getBoolean(AppPreferences.loginNotificationShownKey, false))
                                            payload = new ResourcePayload(CardSource.LOGIN, null, 6);
                                        else payload = new ResourcePayload(CardSource.NONE, null, 6);
                                    }

                                    if (payload.source != CardSource.NONE) {
                                        application.appPreferences.prefs.edit().putBoolean(AppPreferences.loginNotificationShownKey, true).apply();
                                    } else {
                                        payload = new ResourcePayload(CardSource.NONE, null, 6);
                                    }
                                }
                            }
                        }
                    }
                }
                // Only a card other than NONE is posted. It runs later on the fragment container's
                // queue, with the activity, payload and possibly null view group.
                if (payload.source != CardSource.NONE) {
                    act.getFragmentContainer().post(new BannerRunnable(act, payload, vg, 13));
                }
                break;
            }

            case 10:
                String msg = Intrinsics.stringPlus("search displayables updated for tag:", tag);
                AppLogger.log.debug(msg, new Object[0]);
                // A null tag cannot match any list, so nothing happens.
                if (tag != null) {
                    SearchResultsList searchResultsList = (SearchResultsList) target;
                    // Each search list reacts only to updates for its own tag. Updates for other
                    // tags are ignored.
                    if (tag.equals(searchResultsList.tag)) {
                        searchResultsList.items.clear();
                        // Results are fetched by the list's own tag, which equals the incoming tag
                        // at this point.
                        List<Displayable> myStuffList1 = searchResultsList.application.objectHolder.getSearchDisplayables(searchResultsList.tag);
                        for (Displayable item : myStuffList1) {
                            AppLogger.log.debug("Search displayable updated, item: " + item.getName(), new Object[0]);
                        }
                        searchResultsList.items.addAll(myStuffList1);
                        // Without a live view the items are still replaced, but no notification is
                        // sent, which is logged at info level.
                        SwipingModelUpdater modelUpdater = (SwipingModelUpdater) searchResultsList.viewRef.get();
                        if (modelUpdater != null) {
                            modelUpdater.onModelUpdated();
                        } else {
                            AppLogger.log.info("not propagating onUpdate() as listener is NULL!", new Object[0]);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onSitesUpdated2() {
        switch (kind) {
            case 8:
                AppLogger.log.debug("onSitesUpdated()", new Object[0]);
                SiteMapFragment siteMapFragment = (SiteMapFragment) target;
                siteMapFragment.messageHandler.sendMessage(
                        siteMapFragment.messageHandler.obtainMessage(1));

                break;
        }
    }
}

/*
 * Tests, under Robolectric, how the home screen's advert behaves when a registered user starts the
 * app. startWithNewAdvert prepares preferences, registers a consumer, runs the splash screen to
 * capture the intent it starts, changes the held advert's image URL, and builds the main activity
 * from that intent into the shared main field. Each test then taps the advert's skip button or its
 * image and checks which fragments are shown and what is stored in preferences.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.content.Intent;
import android.os.Looper;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.AdvertFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;

import com.vallera.podifi.android.sdk.model.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import json.JsonMapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's advert, from the app's start with a returning user. */
public class HomeJobsTest extends AppTestBase {
    /**
     * Set by startWithNewAdvert, so each test must call it before reading this field.
     */
    private WhiteLabelMainActivity main;

    @Test
    public void aNewAdvertShowsOnceAtStartAndSkipGoesHome() throws Exception {
        final WhiteLabelApplication app = startApp();
        final MabResource advert = startWithNewAdvert(app, null);
        // Waits until the fragment manager shows the advert.
        final AdvertFragment shown = await(main, AdvertFragment.class);
        // Showing the advert records its image URL under previousAdvertKey, so a later start with
        // the same URL would not count the advert as new.
        assertEquals(advert.getImageUrl(), app.appPreferences.prefs.getString(AppPreferences.previousAdvertKey, null));
        shown.getView().findViewById(R.id.advert_skip).performClick();
        await(main, HomeFragment.class);
        // Fragment removal can be deferred after the transaction, so this polls until the advert
        // has gone before the assertion below checks it.
        await(() -> find(main.getSupportFragmentManager(), AdvertFragment.class) == null);
        assertNull("the advert stays after skip", find(main.getSupportFragmentManager(), AdvertFragment.class));
    }

    /** The advert's link lists its tag's offers only, and one back press returns to Home. */
    @Test
    public void theAdvertsLinkListsItsTagsOffersAndOneBackReturnsHome() throws Exception {
        final WhiteLabelApplication app = startApp();
        // A small-image advert whose link opens the TAG screen for the resource "food".
        startWithNewAdvert(app, "{\"type\": \"smallImage\", \"componentTitle\": \"Lunch deals\", \"screen\": \"TAG\", \"resource\": \"food\"}");
        await(main, AdvertFragment.class).getView().findViewById(R.id.advert_image).performClick();
        final ItemListFragment list = await(main, ItemListFragment.class);
        final List<String> names = new ArrayList<>();
        // Each poll refills names from the list's current items until the expected offer appears,
        // because the items arrive asynchronously.
        await(() -> names(list, cleared(names)).contains("20% off lunch"));
        System.out.println("Tag list shows: " + names);
        assertTrue(names.toString(), names.contains("Cake for two"));
        assertFalse("the Food list holds a Drinks offer: " + names, names.contains("Free coffee"));

        // The looper is idled after the back press so pending fragment transactions run before
        // Home is checked.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> current(main) instanceof HomeFragment && current(main).getView() != null);
        assertTrue("one back press left " + main.getSupportFragmentManager().getFragments(), current(main) instanceof HomeFragment);
        // An empty back stack shows that the tag list was popped and not left behind Home.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Casts every item to Displayable, so a list holding any other type throws ClassCastException.
     * It appends to the given list and returns that same list so it can be used inline.
     */
    private static List<String> names(final ItemListFragment list, final List<String> into) {
        for (final Object item : list.getItems()) {
            into.add(((Displayable) item).getName());
        }
        return into;
    }

    /**
     * A returning user's start, where the content's advert (or one of the test's own, from JSON) is
     * given an image of this week's campaign, so that it is new.
     */
    private MabResource startWithNewAdvert(final WhiteLabelApplication app, final String json) throws Exception {
        // Uses commit, which writes synchronously, not apply, so the splash screen built below
        // already reads these values.
        app.getSharedPreferences("H0", 0).edit().putBoolean("firstRun", true)
                .putString(AppPreferences.previousLaunchVersionKey, AppUtils.extractVersionString(PlatformUtils.getVersionName(app)))
                .commit();
        final String name = "home-" + UUID.randomUUID();
        final Object[] registered = new Object[1];
        // The callback is a lambda, so its result is kept in a one-slot array.
        app.sdk.registerConsumer(m -> registered[0] = m, new Consumer.Builder().setUserName(name)
                .setEmail(name + "@example.invalid").setPassword("Secret-123").setFirstName("Ann").setLastName("Lee").build());
        await(() -> registered[0] != null);
        // The callback fires on both success and failure, so registration is checked through the
        // SDK's current consumer.
        assertNotNull("registration failed: " + registered[0], app.sdk.getConsumer());
        // setup runs the splash screen through create, start and resume. The screen it launches
        // next is read from the application's shadow as a started intent.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final Intent[] next = new Intent[1];
        // Makes at most three waits and stops at the first intent found.
        for (int i = 0; i < 3 && next[0] == null; i++) {
            await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        }
        assertNotNull("the launcher went on to no screen", next[0]);
        if (json != null) {
            // When JSON is given, the advert parsed from it replaces the content's advert before
            // that advert is read from the cache.
            app.objectHolder.setAdvert(JsonMapper.createMapper().readValue(json, MabResource.class));
        }
        final MabResource advert = (MabResource) app.objectHolder.cache.get("aemAdvert");
        assertNotNull("the content's advert is not held", advert);
        advert.setImageUrl("https://example.invalid/advert-week.png");
        // Builds the main activity from the splash screen's intent, so it starts with the extras a
        // real launch would carry.
        main = Robolectric.buildActivity(WhiteLabelMainActivity.class, next[0]).setup().get();
        return advert;
    }
}

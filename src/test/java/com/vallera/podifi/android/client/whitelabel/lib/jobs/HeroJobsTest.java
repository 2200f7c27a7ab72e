/*
 * Tests the home screen's carousel and get-started cards for a returning consumer, and what opens
 * when one is tapped. Each test starts a returning user, waits for the home fragment and finds the
 * view by its class. It then checks the items shown, taps one and reads the URL of the web page
 * fragment that page() waits for.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.form.MabCarouselView;
import app.form.ResourceGroupView;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MabWebViewFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Home's carousel and get-started cards, from the content stand-in's home page
 * (stubs/content/site.json), for a returning, logged-in consumer; a tap opens the item's page.
 */
public class HeroJobsTest extends AppTestBase {
    /**
     * Set by each test before it calls page(), which reads the navigator from it.
     */
    private WhiteLabelMainActivity main;

    @Test
    public void theCarouselShowsTheContentsSlidesAndATapOpensTheSlidesPage() throws Exception {
        main = startReturningUser(startApp(), "hero-");
        await(main, HomeFragment.class);
        final MabCarouselView carousel = awaitFound(() -> first(home(main), MabCarouselView.class));
        assertNotNull("no carousel on Home", carousel);
        final RecyclerView slides = carousel.carousel;
        // The adapter count covers all three slides, not only those laid out on screen.
        assertEquals(3, slides.getAdapter().getItemCount());
        // The slide is found by its description after layout, so only a slide that is actually
        // shown passes.
        final View slide = awaitFound(() -> described(laidOut(slides), "Spring menu"));
        assertNotNull("the first slide is not shown", slide);

        tap(slide);
        // The tap must open the slide's own URL in the app's web view page.
        assertEquals("https://www.example.com/spring", page().getUrl());
    }

    @Test
    public void getStartedCardsShowTheContentsItemsAndATapOpensTheItemsPage() throws Exception {
        main = startReturningUser(startApp(), "hero-");
        await(main, HomeFragment.class);
        final ResourceGroupView group = awaitFound(() -> first(home(main), ResourceGroupView.class));
        assertNotNull("no get-started cards on Home", group);
        // The group title comes from the content, not from a string resource.
        assertEquals("Get started", ((TextView) group.findViewById(R.id.resource_group_title)).getText().toString());
        final RecyclerView cards = laidOut(group.getRecyclerView());
        final List<String> titles = texts(cards, new ArrayList<>());
        // Comparing the list's string form checks both the count and the order: exactly two cards,
        // "Book a table" first.
        assertEquals("[Book a table, Gift cards]", titles.toString());

        // The first laid-out child is the "Book a table" card, by the order checked above.
        tap(cards.getChildAt(0));
        // The opened page holds the URL with its ${wallet} placeholder still in place.
        assertEquals("https://www.example.com/book?wallet=${wallet}", page().getUrl());
    }

    /** The web page that the tap opened. */
    private MabWebViewFragment page() throws InterruptedException {
        // Waits for the web page fragment to become current, then asserts it, so a timeout fails
        // with a message rather than a cast error.
        await(() -> main.navigator.getCurrentFragment() instanceof MabWebViewFragment);
        assertTrue("no web page opened", main.navigator.getCurrentFragment() instanceof MabWebViewFragment);
        return (MabWebViewFragment) main.navigator.getCurrentFragment();
    }
}

package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.sdk.model.Consumer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 16: Home's carousel and get-started cards, from the content stand-in's home page
 * (stubs/content/site.json), for a returning, logged-in consumer; a tap opens the item's page.
 */
public class HeroJobsTest extends AppTestBase {
    private WhiteLabelMainActivity main;

    @Test
    public void theCarouselShowsTheContentsSlidesAndATapOpensTheSlidesPage() throws Exception {
        startLoggedIn();
        final MabCarouselView carousel = await(() -> first(home(), MabCarouselView.class));
        assertNotNull("no carousel on Home", carousel);
        final RecyclerView slides = carousel.carousel;
        assertEquals(2, slides.getAdapter().getItemCount());
        final View slide = await(() -> described(laidOut(slides), "Spring menu"));
        assertNotNull("the first slide is not shown", slide);

        tap(slide);
        assertEquals("https://www.example.com/spring", page().getUrl());
    }

    @Test
    public void getStartedCardsShowTheContentsItemsAndATapOpensTheItemsPage() throws Exception {
        startLoggedIn();
        final ResourceGroupView group = await(() -> first(home(), ResourceGroupView.class));
        assertNotNull("no get-started cards on Home", group);
        assertEquals("Get started", ((TextView) group.findViewById(R.id.resource_group_title)).getText().toString());
        final RecyclerView cards = laidOut(group.getRecyclerView());
        final List<String> titles = texts(cards, new ArrayList<>());
        assertEquals("[Book a table, Gift cards]", titles.toString());

        tap(cards.getChildAt(0));
        assertEquals("https://www.example.com/book", page().getUrl());
    }

    /** A returning user (onboarding done, this version seen) with an account, logged in, at Home. */
    private void startLoggedIn() throws Exception {
        final WhiteLabelApplication app = startApp();
        app.getSharedPreferences("H0", 0).edit().putBoolean("firstRun", true)
                .putString(AppPreferences.previousLaunchVersionKey, AppUtils.extractVersionString(PlatformUtils.getVersionName(app)))
                .commit();
        final String name = "hero-" + UUID.randomUUID();
        final Object[] registered = new Object[1];
        app.sdk.registerConsumer(m -> registered[0] = m, new Consumer.Builder().setUserName(name)
                .setEmail(name + "@example.invalid").setPassword("Secret-123").setFirstName("Ann").setLastName("Lee").build());
        await(() -> registered[0] != null);
        assertNotNull("registration failed: " + registered[0], app.sdk.getConsumer());
        main = startMain(app);
        await(main, HomeFragment.class);
    }

    /** Home's list of content items, laid out as on a tall phone so that every item is bound. */
    private View home() {
        final HomeFragment home = (HomeFragment) find(main.getSupportFragmentManager(), HomeFragment.class);
        return home == null ? null : laidOut(home.getView().findViewById(R.id.program_list_content));
    }

    /** A finger down and up on the view, as TouchFeedbackListener takes a tap. */
    private static void tap(final View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The web page that the tap opened. */
    private MabWebViewFragment page() throws InterruptedException {
        await(() -> main.navigator.getCurrentFragment() instanceof MabWebViewFragment);
        assertTrue("no web page opened", main.navigator.getCurrentFragment() instanceof MabWebViewFragment);
        return (MabWebViewFragment) main.navigator.getCurrentFragment();
    }

    private interface Lookup<T> {
        T get();
    }

    private static <T> T await(final Lookup<T> lookup) throws InterruptedException {
        final Object[] found = new Object[1];
        await(() -> (found[0] = lookup.get()) != null);
        @SuppressWarnings("unchecked") final T t = (T) found[0];
        return t;
    }

    private static <T extends View> T laidOut(final T view) {
        if (view != null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
        }
        return view;
    }

    /** The first view of the type under view, else null. */
    private static <T> T first(final View view, final Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The child of the list that reads out as description, else null. */
    private static View described(final RecyclerView list, final String description) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (description.contentEquals(String.valueOf(list.getChildAt(i).getContentDescription()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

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

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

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
        main = startReturningUser(startApp(), "hero-");
        await(main, HomeFragment.class);
        final MabCarouselView carousel = awaitFound(() -> first(home(), MabCarouselView.class));
        assertNotNull("no carousel on Home", carousel);
        final RecyclerView slides = carousel.carousel;
        assertEquals(2, slides.getAdapter().getItemCount());
        final View slide = awaitFound(() -> described(laidOut(slides), "Spring menu"));
        assertNotNull("the first slide is not shown", slide);

        tap(slide);
        assertEquals("https://www.example.com/spring", page().getUrl());
    }

    @Test
    public void getStartedCardsShowTheContentsItemsAndATapOpensTheItemsPage() throws Exception {
        main = startReturningUser(startApp(), "hero-");
        await(main, HomeFragment.class);
        final ResourceGroupView group = awaitFound(() -> first(home(), ResourceGroupView.class));
        assertNotNull("no get-started cards on Home", group);
        assertEquals("Get started", ((TextView) group.findViewById(R.id.resource_group_title)).getText().toString());
        final RecyclerView cards = laidOut(group.getRecyclerView());
        final List<String> titles = texts(cards, new ArrayList<>());
        assertEquals("[Book a table, Gift cards]", titles.toString());

        tap(cards.getChildAt(0));
        assertEquals("https://www.example.com/book", page().getUrl());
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

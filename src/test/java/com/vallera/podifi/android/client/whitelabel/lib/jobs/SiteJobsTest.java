package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteItemType;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteListFragment;
import com.vallera.podifi.android.sdk.model.Invite;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The site map and its search panel, the site list, site detail, invites. */
public class SiteJobsTest extends AppTestBase {

    /** The app as a member starts it, its last fix beside the Harbour Side site, on the site map its menu opens. */
    private static SiteMapFragment openMap(final WhiteLabelApplication app) throws Exception {
        final Location here = new Location("fused");
        here.setLatitude(51.5050);
        here.setLongitude(-0.0760);
        app.locationProvider.setLastLocation(here);
        final WhiteLabelMainActivity main = startReturningUser(app, "map-");
        tapMenu(main, "location");
        await(() -> current(main) instanceof SiteMapFragment && current(main).getView() != null);
        return (SiteMapFragment) current(main);
    }

    /** The search panel's site list, as focusing the map's search field opens it. */
    private static SiteListFragment openSearchPanel(final SiteMapFragment map) throws Exception {
        map.searchView.requestFocus();
        map.searchView.setIconified(false);
        await(() -> map.getChildFragmentManager().findFragmentByTag(SiteMapFragment.SEARCH_PANEL_FRAGMENT_TAG) != null);
        final SiteListFragment list = (SiteListFragment) map.getChildFragmentManager().findFragmentByTag(SiteMapFragment.SEARCH_PANEL_FRAGMENT_TAG);
        await(() -> list.recyclerView != null && list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The texts of a screen, laid out on a phone-sized display. */
    private static List<String> shown(final View screen) {
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return texts(screen, new ArrayList<>());
    }

    /** The texts of a detail screen's sections, laid out. */
    private static List<String> sections(final Fragment detail) {
        final RecyclerView sections = detail.getView().findViewById(R.id.sections_recycler_view);
        rows(sections);
        return texts(sections, texts(detail.getView(), new ArrayList<>()));
    }

    /** The site names of the list's rows, in their order. */
    private static List<String> rows(final RecyclerView list) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            final android.widget.TextView title = list.getChildAt(i).findViewById(R.id.title);
            names.add(title != null ? String.valueOf(title.getText()) : texts(list.getChildAt(i), new ArrayList<>()).toString());
        }
        return names;
    }

    @Test
    public void siteMapSearchPanelFindsSitesByText() throws Exception {
        final SiteMapFragment map = openMap(startApp());
        final SiteListFragment list = openSearchPanel(map);
        assertEquals(View.VISIBLE, map.slidingSearchPanelContainer.getVisibility());
        map.searchView.setQuery("Harbour", true);
        await(() -> rows(list.recyclerView).size() == 1);
        System.out.println("Search panel rows: " + rows(list.recyclerView));
        assertEquals(List.of("Harbour Side"), rows(list.recyclerView));
    }

    @Test
    public void siteListShowsTheNearestSitesFirst() throws Exception {
        final SiteListFragment list = openSearchPanel(openMap(startApp()));
        System.out.println("Site list rows: " + rows(list.recyclerView));
        assertEquals(List.of("Harbour Side", "Central Station"), rows(list.recyclerView));
    }

    @Test
    public void siteDetailShowsTheSite() throws Exception {
        final WhiteLabelApplication app = startApp();
        final SiteListFragment list = openSearchPanel(openMap(app));
        rows(list.recyclerView);
        list.recyclerView.getChildAt(0).performClick();
        final WhiteLabelMainActivity main = list.getAct();
        await(() -> current(main) instanceof SiteDetailFragment && current(main).getView() != null
                && sections(current(main)).contains("Bar on the quay"));
        final List<String> shown = sections(current(main));
        System.out.println("Site detail shows: " + shown);
        assertTrue(shown.toString(), shown.contains("Harbour Side"));
        assertTrue(shown.toString(), shown.contains("Bar on the quay"));
        // Each day that the site opens shows its name and its times; the others are hidden.
        assertTrue(shown.toString(), java.util.Collections.indexOfSubList(shown, List.of("Monday", "09:00-17:00")) >= 0);
        assertTrue(shown.toString(), java.util.Collections.indexOfSubList(shown, List.of("Saturday", "10:00-14:00", "18:00-23:00")) >= 0);
        assertFalse(shown.toString(), shown.contains("Tuesday"));

        // Back on the list, a site that keeps no opening hours shows its detail too.
        main.getOnBackPressedDispatcher().onBackPressed();
        await(() -> current(main) instanceof SiteMapFragment && list.recyclerView.isAttachedToWindow() && rows(list.recyclerView).contains("Central Station"));
        list.recyclerView.getChildAt(rows(list.recyclerView).indexOf("Central Station")).performClick();
        await(() -> current(main) instanceof SiteDetailFragment && current(main).getView() != null
                && sections(current(main)).contains("Cafe by the main hall"));
        System.out.println("Site detail shows: " + sections(current(main)));
        assertFalse(sections(current(main)).toString(), sections(current(main)).contains("Monday"));
    }

    /** A site tapped on the map opens its detail, and back returns to the map, where the user stays. */
    @Test
    public void backFromTheDetailOfATappedMarkerStaysOnTheMap() throws Exception {
        final SiteMapFragment map = openMap(startApp());
        final WhiteLabelMainActivity main = map.getAct();
        final MapEngine engine = new MapEngine().load(map.mapView);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return engine.drawn.size() >= 3;
        });
        int harbour = 0;
        while (!"Harbour Side".equals(engine.drawn.get(harbour).getTitle())) {
            harbour++;
        }
        engine.tapMarker(harbour);
        await(() -> current(main) instanceof SiteDetailFragment);
        main.getOnBackPressedDispatcher().onBackPressed();
        await(() -> current(main) instanceof SiteMapFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("back led to " + current(main), current(main) instanceof SiteMapFragment);
    }

    /** The row views of the invite list with their holders, laid out. */
    private static List<View> inviteRows(final InviteListFragment invites) {
        final RecyclerView list = invites.getView().findViewById(R.id.recyclerView);
        rows(list);
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        return views;
    }

    private static InviteHolder holder(final InviteListFragment invites, final View row) {
        final RecyclerView list = invites.getView().findViewById(R.id.recyclerView);
        return (InviteHolder) invites.getAdapter().items.get(list.getChildAdapterPosition(row));
    }

    /** The invite list, as the Invites menu item opens it, once its search has answered. */
    private static InviteListFragment openInvites(final WhiteLabelMainActivity main) throws Exception {
        final Fragment before = current(main);
        tapMenu(main, "invite");
        await(() -> current(main) != before && current(main) instanceof InviteListFragment && current(main).isResumed()
                && ((InviteListFragment) current(main)).getAdapter() != null
                && ((InviteListFragment) current(main)).getAdapter().getItemCount() > 2);
        // The forwarder opened it: no "could not be opened" dialog behind it.
        assertFalse(texts(main.getWindow().getDecorView(), new ArrayList<>()).contains(main.getString(R.string.forwarding_failed_message)));
        return (InviteListFragment) current(main);
    }

    /** Clicks the first row of the list whose invite passes the check. */
    private static void click(final InviteListFragment invites, final java.util.function.Predicate<Invite> which) {
        for (final View row : inviteRows(invites)) {
            if (holder(invites, row).parent == InviteItemType.INVITE && which.test(holder(invites, row).invite)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no such invite row");
    }

    @Test
    public void invitesAreCreatedWithANameAndCancelled() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startReturningUser(app, "i");

        // The channel allows 3 invites: the blank row asks for a name; each new invite is shared.
        assertTrue(shown(openInvites(main).getView()).contains("You have 3 invites"));
        invite(app, main, "Alice Friend");
        invite(app, main, "Bob Friend");
        final InviteListFragment invites = openInvites(main);
        shownInvites(invites, "Bob Friend", true);
        System.out.println("Invite rows: " + shown(invites.getView()));
        assertTrue(shown(invites.getView()).contains("Alice Friend"));
        // Two made, one left: the header counts it, and the blank row still offers it.
        assertTrue(shown(invites.getView()).toString(), shown(invites.getView()).contains("You have 1 invites"));
        assertTrue(inviteRows(invites).stream().anyMatch(row -> holder(invites, row).parent == InviteItemType.INVITE && holder(invites, row).invite == null));

        click(invites, invite -> invite != null);
        await(() -> main.findViewById(R.id.leftButton) != null && main.findViewById(R.id.leftButton).isShown());
        main.findViewById(R.id.rightButton).performClick();
        // The dialog slides out before it answers: the main looper's clock runs on.
        shownInvites(invites, "Alice Friend", false);
        System.out.println("Invite rows after cancel: " + shown(invites.getView()));
        assertFalse(shown(invites.getView()).contains("Alice Friend"));
    }

    /**
     * The invite list laid out once the invite named is listed (or gone) and the app's refresh of
     * the list has run: an answer changes the list's rows on the SDK's thread and posts the refresh.
     */
    private static List<String> shownInvites(final InviteListFragment invites, final String name, final boolean listed) throws InterruptedException {
        await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return invites.getAdapter().items.stream().anyMatch(row -> row instanceof InviteHolder
                    && ((InviteHolder) row).invite != null && name.equals(((InviteHolder) row).invite.getName())) == listed;
        });
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shown(invites.getView());
    }

    /** Taps the blank invite row, names the invite and confirms; waits for the invite to be shared. */
    private static void invite(final WhiteLabelApplication app, final WhiteLabelMainActivity main, final String name) throws Exception {
        click(openInvites(main), invite -> invite == null);
        AlertDialog ask = null;
        for (final android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            ask = dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : ask;
        }
        final List<EditText> fields = new ArrayList<>();
        find(ask.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(name);
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] shared = new Intent[1];
        await(() -> (shared[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(shared[0].getAction()));
        System.out.println("Shared: " + shared[0]);
        assertNotNull("the invite was not shared", shared[0]);
    }

    private static <T extends View> void find(final View view, final Class<T> type, final List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}

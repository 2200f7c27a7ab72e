/*
 * Checks the loyalty detail's trail map from end to end. A user is registered, joined to a scheme
 * and given one stamp at one site by posting a loyalty event over HTTP; then the main activity is
 * started and synced, so the stamp is in place before the app syncs. The test opens the scheme
 * from the wallet and waits for the detail's map and its markers. It checks that the stamped
 * site's marker icon differs from the other site's, then taps the stamped site's info window to
 * reach that site's detail.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import com.google.android.gms.maps.model.MarkerOptions;
import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The loyalty detail's trail map: a scheme collected site by site shows its sites on the detail's map. */
public class TrailMapJobsTest extends AppTestBase {

    /** A returning user, registered and logged in, in the scheme, with a stamp collected at the site. */
    private static void stampedAt(final WhiteLabelApplication app, final String schemeKey, final String siteKey) throws Exception {
        returning(app);
        final AtomicReference<RegisterConsumerMessage> registered = new AtomicReference<>();
        // registerConsumer answers through a callback, so the message lands in an AtomicReference
        // that the await below polls from the test thread.
        app.sdk.registerConsumer(registered::set, new Consumer.Builder().setUserName("ya-trail@example.com").setEmail("ya-trail@example.com")
                .setPassword("Secret-123").setFirstName("Tr").setLastName("Ail").build());
        await(() -> registered.get() != null);
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, registered.get().getType());
        join(app, schemeKey);
        // The stamp as the site's till sends it to the platform.
        final HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8089/fortifi/local-channel/loyalty/event").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The event is tied to the consumer by the user key from the registration's answer, which
        // is why the registration must have succeeded first.
        http.setRequestProperty("X-Consumer-Key", registered.get().getConsumer().getUserKey());
        try (OutputStream out = http.getOutputStream()) {
            // The JSON body is built by concatenation, so schemeKey and siteKey must hold no
            // quotes; it credits one point of type STAMP at the given site.
            out.write(("{\"loyaltySchemeKey\":\"" + schemeKey + "\",\"type\":\"STAMP\",\"points\":1,\"siteKey\":\"" + siteKey + "\"}").getBytes("UTF-8"));
        }
        // getResponseCode sends the request and reads the status; any code of 300 or more fails
        // the test, with the code in the message.
        assertTrue("stamp refused: " + http.getResponseCode(), http.getResponseCode() < 300);
    }

    /** The texts of a detail's sections, its list laid out as when scrolled through (the app bar takes the small test screen). */
    private static List<String> sections(final Fragment detail) {
        final View list = detail.getView().findViewById(R.id.sections_recycler_view);
        // A height of 4000 pixels, well past a phone screen, lets the recycler bind rows further
        // down the list too, not only those the app bar leaves room for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list, new ArrayList<>());
    }

    @Test
    public void trailMapMarksTheStampedSiteAndOpensATappedOne() throws Exception {
        final WhiteLabelApplication app = startApp();
        stampedAt(app, "scheme-trail", "site-harbour");
        final WhiteLabelMainActivity main = startMain(app);
        sync(app);
        final LoyaltyDetailFragment detail = openFromWallet(main, "Harbour trail", LoyaltyDetailFragment.class);
        // The wait needs the detail's view, at least one section text and a map view; the assert
        // after it repeats the last condition only to give a message.
        await(() -> detail.getView() != null && !sections(detail).isEmpty() && detail.getMapView() != null);
        assertTrue("the detail shows no trail map", detail.getMapView() != null);
        // The MapEngine is loaded on the detail's map view and gathers into drawn each
        // MarkerOptions the map draws.
        final MapEngine engine = new MapEngine().load(detail.getMapView().mapView);
        await(() -> engine.drawn.size() >= 2);
        // The map is keyed by title, so two markers with the same title would keep only the last
        // icon.
        final Map<String, String> icons = new HashMap<>();
        for (final MarkerOptions marker : engine.drawn) {
            icons.put(marker.getTitle(), MapEngine.icon(marker));
        }
        System.out.println("Trail markers: " + icons);
        // Exactly two markers, Harbour Side and Central Station, and their icons must differ.
        assertEquals(2, engine.drawn.size());
        assertNotEquals("the stamped site looks like the other", icons.get("Harbour Side"), icons.get("Central Station"));

        // Marker order is not assumed: index 0 is tapped if its title is Harbour Side, else index
        // 1.
        engine.tapInfoWindow(engine.drawn.get(0).getTitle().equals("Harbour Side") ? 0 : 1);
        final SiteDetailFragment site = await(main, SiteDetailFragment.class);
        await(() -> site.getView() != null && sections(site).contains("Harbour Side"));
        assertTrue(sections(site).toString(), sections(site).contains("Harbour Side"));
    }
}

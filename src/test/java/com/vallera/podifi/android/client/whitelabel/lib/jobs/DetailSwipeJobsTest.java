/*
 * Tests the detail pager that opens over the wallet. Each test first calls startWith, which starts
 * the app, registers a fresh consumer and joins the given schemes. Only then does it start the
 * main activity and open a card from the wallet. The fields carry the app, the activity and the
 * registered user key between startWith and the test body. Loyalty events need that user key, so
 * they can only be posted after startWith has run.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltySchemeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The swiping detail screen: a wallet item opens in the pager over the wallet, and a points
 * scheme there shows the platform's transaction history.
 */
public class DetailSwipeJobsTest extends AppTestBase {
    private WhiteLabelApplication app;
    private WhiteLabelMainActivity main;
    /**
     * Filled by startWith from the registration answer; null until it runs.
     */
    private String userKey;

    /** A points scheme opened from the wallet lists its transactions. */
    @Test
    public void pointsSchemeFromTheWalletShowsItsTransactions() throws Exception {
        startWith("scheme-points");
        // Both events are posted before the activity starts, so the sync after it is what brings
        // them into the scheme's history.
        loyaltyEvent(userKey, "scheme-points", "POINT", 3);
        loyaltyEvent(userKey, "scheme-points", "POINT", 2);
        main = startMain(app);
        sync(app);
        final LoyaltySchemeFragment scheme = openFromWallet(main, "Points club", LoyaltySchemeFragment.class);
        final List<String> texts = new ArrayList<>();
        // The same list is passed in on every check and asserted below, so the assertions see the
        // texts from the last check, which found "+3".
        await(() -> texts(laidOutOnPhone(scheme.getView().findViewById(R.id.sections_recycler_view)), cleared(texts)).contains("+3"));
        System.out.println("Scheme shows: " + texts);
        assertTrue(texts.toString(), texts.contains("+3"));
        assertTrue(texts.toString(), texts.contains("+2"));
        assertTrue(texts.toString(), texts.contains("Points club"));
    }

    /** Swiping the detail pager moves to the wallet's next item; a wallet update keeps it there. */
    @Test
    public void swipingTheDetailMovesToTheNextWalletItem() throws Exception {
        startWith("scheme-points", "scheme-coffee");
        main = startMain(app);
        openFromWallet(main, "Points club", LoyaltySchemeFragment.class);
        final SwipeFragment pager = await(main, SwipeFragment.class);
        // The index is looked up in the selection model rather than assumed from the order the
        // schemes were joined.
        final int coffee = pager.selectionModel.indexOfItem("scheme-coffee", null);
        // Two joined schemes give exactly two pager pages.
        assertEquals(2, pager.adapter.getItemCount());
        assertEquals("the pager did not open at the tapped card", pager.selectionModel.indexOfItem("scheme-points", null), pager.viewPager.getCurrentItem());
        // Switching pages should open the detail for the coffee scheme, which the next line waits
        // for.
        pager.viewPager.setCurrentItem(coffee);
        final LoyaltyDetailFragment detail = await(main, LoyaltyDetailFragment.class);
        assertEquals("Coffee card", detail.displayable.getName());
        // A sync refreshes the wallet; the pager must still be on the coffee page afterwards, not
        // reset to the tapped card.
        sync(app);
        assertEquals(coffee, pager.viewPager.getCurrentItem());
        // The key of the page last shown is kept in preferences under lastDetailKey.
        assertEquals("scheme-coffee", app.appPreferences.prefs.getString(AppPreferences.lastDetailKey, null));
    }

    /** A returning user, registered and logged in, with the schemes joined on the platform. */
    private void startWith(final String... schemes) throws Exception {
        app = startApp();
        returning(app);
        // A random part in the address gives each run its own account on the shared server.
        final String user = "swipe-" + UUID.randomUUID() + "@example.com";
        final AtomicReference<RegisterConsumerMessage> registered = new AtomicReference<>();
        app.sdk.registerConsumer(registered::set, new Consumer.Builder().setUserName(user).setEmail(user)
                .setPassword("Secret-123").setFirstName("Sw").setLastName("Ipe").build());
        // The answer arrives through the callback, so the test waits for it before checking the
        // result and reading the user key.
        await(() -> registered.get() != null);
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, registered.get().getType());
        userKey = registered.get().getConsumer().getUserKey();
        // Schemes are joined in the order given.
        for (final String key : schemes) {
            join(app, key);
        }
    }
}

/*
 * Drives the app under Robolectric as a logged-in returning consumer and checks the offer screens
 * from end to end. Each test starts the app, waits on the UI or on stored lists, acts through
 * views, intents or SDK calls, and then asserts on visible texts and on the wallet. The fields app
 * and main are set at the start of each test and read by the helpers, so saved() needs app
 * assigned before any wallet check. The search tests send their intent only once the stored list
 * under "list.searchdisp." has entries. Wallet checks go through saved(), which scans the stored
 * list "list.mystuff".
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.WalletSearchListener;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SearchFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.MabLock;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
import com.vallera.podifi.android.sdk.message.SetWalletItemStateMessage;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Redemption;
import com.vallera.podifi.android.sdk.model.WalletItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, offer lists, offer detail, promotion codes, redeem and wallet item state,
 * each from the app's start with a returning, logged-in consumer, against the stubs/ platform.
 */
public class OfferJobsTest extends AppTestBase {
    /**
     * Assigned at the start of each test; saved() reads its objectHolder, so a wallet check before
     * this is set cannot work.
     */
    private WhiteLabelApplication app;
    private WhiteLabelMainActivity main;

    @Test
    public void homeShowsTheRewardsItemWithTheChannelsOffersAndSchemes() throws Exception {
        app = startApp();
        main = startReturningUser(app, "offers-");
        final HomeFragment home = await(main, HomeFragment.class);
        final List<String> texts = new ArrayList<>();
        // The same list is passed on every poll, so after the wait it holds the texts of the pass
        // that found "20% off lunch", and the asserts below read that pass.
        await(() -> texts(home.getView(), cleared(texts)).contains("20% off lunch"));
        System.out.println("Home shows: " + texts);
        assertTrue(texts.toString(), texts.contains("Free coffee"));
        assertTrue(texts.toString(), texts.contains("Coffee card"));
        // A null from first means that no MabLock in the home view is shown.
        assertNull("the member's offers are shown locked", first(home.getView(), v -> v instanceof MabLock && v.isShown()));
    }

    @Test
    public void searchResultsListTheOffersAndSaveOneToTheWallet() throws Exception {
        app = startApp();
        main = startReturningUser(app, "offers-");
        // The search intent is sent only after the stored list under "list.searchdisp." holds
        // entries.
        await(() -> !app.objectHolder.getStoredList("list.searchdisp.").isEmpty());
        // A word of the offer's description, not of its name.
        main.handleIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "breakfast"));
        final ItemListFragment list = await(main, ItemListFragment.class);
        // awaitFound keeps calling row until it returns a view; row gives null while the list is
        // null or no laid-out child shows the text.
        final View card = awaitFound(() -> row(list.recyclerView, "Free coffee"));
        System.out.println("List shows: " + texts(list.getView(), new ArrayList<>()));
        assertNotNull("no card for the offer", card);
        assertNotNull("the card doesn't show the offer's description", viewShowing(card, "A free coffee with any breakfast"));
        // Exactly one item may match "breakfast", so any other offer in the results fails the
        // test.
        assertEquals("the search lists offers that don't match it", 1, list.getItems().size());
        // The card's floating action button saves the offer, and the wait polls the wallet list
        // until an entry keyed "offer-coffee" appears.
        card.findViewById(R.id.floating_action_button).performClick();
        await(() -> saved("offer-coffee") != null);
        assertNotNull("the saved offer is not in the wallet", saved("offer-coffee"));
    }

    @Test
    public void offerDetailShowsSavesAndSharesTheOffer() throws Exception {
        app = startApp();
        main = startReturningUser(app, "offers-");
        await(() -> !app.objectHolder.getStoredList("list.searchdisp.").isEmpty());
        main.handleIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cake"));
        final ItemListFragment list = await(main, ItemListFragment.class);
        final View card = awaitFound(() -> row(list.recyclerView, "Cake for two"));
        card.performClick();
        final OfferDetailFragment detail = await(main, OfferDetailFragment.class);
        final List<String> texts = new ArrayList<>();
        // The sections list is laid out on each poll before its texts are gathered, and the wait
        // ends when the description line shows.
        await(() -> texts(laidOutOnPhone(detail.getView().findViewById(R.id.sections_recycler_view)), cleared(texts)).contains("Two slices for the price of one"));
        System.out.println("Detail shows: " + texts);
        assertTrue(texts.toString(), texts.contains("Cake for two"));

        // The bottom button saves the offer, and the wait polls until "offer-cake" appears in the
        // wallet.
        detail.getView().findViewById(R.id.ll_bottom_button).performClick();
        await(() -> saved("offer-cake") != null);
        assertNotNull("the offer was not saved", saved("offer-cake"));

        // The secondary action shares the offer. Robolectric records the started activity, which
        // must be a chooser whose wrapped EXTRA_INTENT carries text containing the offer name. The
        // extras are printed if the check fails.
        detail.getView().findViewById(R.id.button_secondary_action_action).performClick();
        final Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(share.getExtras()), String.valueOf(share.getStringExtra(Intent.EXTRA_TEXT)).contains("Cake for two"));
    }

    @Test
    public void aPromotionCodeOnTheSearchScreenIssuesItsOfferAndABadOneFails() throws Exception {
        app = startApp();
        main = startReturningUser(app, "offers-");
        // The slide titled "Redeem a code" leads to the search screen, where codes are typed.
        tapSlide(main, "Redeem a code");
        final SearchFragment search = await(main, SearchFragment.class);
        final EditText code = search.getView().findViewById(R.id.search_txt);

        // An unknown code must end in the redeem_fail toast. The wait is for any toast, and then
        // its text is compared.
        code.setText("NOT-A-CODE");
        search.getView().findViewById(R.id.search_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(com.vallera.play.R.string.redeem_fail), ShadowToast.getTextOfLatestToast());

        // The code is typed in lower case here and in upper case in the next test, and both runs
        // expect the lunch offer in the wallet.
        code.setText("welcome10");
        search.getView().findViewById(R.id.search_btn).performClick();
        await(() -> saved("offer-lunch") != null);
        assertNotNull("the promoted offer is not in the wallet after the sync", saved("offer-lunch"));
        // The success text is read through the fragment's getThemeString, while the failure text
        // above is read through the activity's getString.
        assertEquals(search.getThemeString(com.vallera.play.R.string.redeem_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletItemStateAndRedemptionReachThePlatform() throws Exception {
        app = startApp();
        main = startReturningUser(app, "offers-");
        tapSlide(main, "Redeem a code");
        final SearchFragment search = await(main, SearchFragment.class);
        ((EditText) search.getView().findViewById(R.id.search_txt)).setText("WELCOME10");
        search.getView().findViewById(R.id.search_btn).performClick();
        await(() -> saved("offer-lunch") != null);
        // The issued offer's code is what both redemptions below use.
        final Offer offer = (Offer) saved("offer-lunch").item;

        // One-element arrays let the callback lambdas store the message, because captured locals
        // must be effectively final.
        final SetWalletItemStateMessage[] state = new SetWalletItemStateMessage[1];
        app.sdk.setWalletItemState(m -> state[0] = m, offer, WalletItem.State.LOADED);
        await(() -> state[0] != null);
        assertEquals(SetWalletItemStateMessage.Type.SUCCESS, state[0].getType());
        assertEquals(WalletItem.State.LOADED, state[0].getWalletItem().getWalletState());

        // Two slots: one for the first redemption and one for the repeat of the same code.
        final RedemptionResultMessage[] redeemed = new RedemptionResultMessage[2];
        app.sdk.redeem(m -> redeemed[0] = m, new Redemption(offer.getCode()));
        await(() -> redeemed[0] != null);
        assertEquals(RedemptionResultMessage.Type.SUCCESS, redeemed[0].getType());
        // The first redemption's result carries a wallet of exactly one entry.
        assertEquals(1, redeemed[0].getRedemptionResult().getWallet().size());
        // The sync through WalletSearchListener is what lets saved() see the offer's new REDEEMED
        // status; saved() still returns REDEEMED entries because it skips only DELETED ones.
        app.sdk.syncWithServer(new WalletSearchListener(app));
        await(() -> ((Offer) saved("offer-lunch").item).getStatus() == OfferStatus.REDEEMED);
        assertEquals(OfferStatus.REDEEMED, ((Offer) saved("offer-lunch").item).getStatus());
        // Redeeming the same code a second time must come back FAILED.
        app.sdk.redeem(m -> redeemed[1] = m, new Redemption(offer.getCode()));
        await(() -> redeemed[1] != null);
        assertEquals(RedemptionResultMessage.Type.FAILED, redeemed[1].getType());
    }

    /** The row of the list that shows text, laid out as on a phone. */
    private static View row(final RecyclerView list, final String text) {
        // A null list yields null, which the polling caller treats as not found yet.
        if (list == null) {
            return null;
        }
        // The list is laid out first so that its children exist. Only attached children are
        // scanned, so a row outside the laid-out area is not found.
        laidOutOnPhone(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The wallet's (list.mystuff) available entry for the offer key, or null. */
    private Displayable saved(final String offerKey) {
        // Each entry is cast to Displayable, so the list must hold only Displayables or the cast
        // throws.
        for (final Object entry : app.objectHolder.getStoredList("list.mystuff")) {
            final Displayable displayable = (Displayable) entry;
            // The first offer with the given key whose status is anything but DELETED is returned.
            // For example, a REDEEMED "offer-lunch" still counts.
            if (displayable.isOffer() && offerKey.equals(((Offer) displayable.item).getOfferKey())
                    && ((Offer) displayable.item).getStatus() != OfferStatus.DELETED) {
                return displayable;
            }
        }
        return null;
    }
}

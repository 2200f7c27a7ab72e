package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DelegatingClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MessageDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ExpandableHeightGridView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.loyalty.StampViewHolder;
import sdk.core.PodifiSdkImpl;
import wallet.ResourceEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoyaltyRewardJobsTest extends AppTestBase {

    /** Registers and logs in a consumer of its own through the app's SDK; returns its user key. */
    private static String register(final WhiteLabelApplication app, final String user) throws Exception {
        final AtomicReference<RegisterConsumerMessage> result = new AtomicReference<>();
        app.sdk.registerConsumer(result::set, new Consumer.Builder().setUserName(user).setEmail(user)
                .setPassword("Secret-123").setFirstName("Re").setLastName("Ward").build());
        await(() -> result.get() != null);
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, result.get().getType());
        return result.get().getConsumer().getUserKey();
    }

    private static View dialogButton(final WhiteLabelMainActivity main, final String text) {
        for (final Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialogFragment && viewShowing(fragment.getView(), text) != null) {
                return viewShowing(fragment.getView(), text);
            }
        }
        return null;
    }

    /** The image of the stamp grid's stamp at the position (from 1), once the grid has laid out its stamps. */
    private static View stamp(final View view, final int position) {
        final View grid = first(view, found -> found instanceof ExpandableHeightGridView
                && ((ViewGroup) laidOutOnPhone(found)).getChildCount() >= position);
        return grid == null ? null : ((StampViewHolder) ((ViewGroup) grid).getChildAt(position - 1).getTag()).stampImageView;
    }

    private static int platformPoints(final CachingDatabaseHandler store, final String schemeKey) {
        for (final Object item : com.bumptech.glide.WalletEntries.fromWallet(store.getWallet())) {
            final ResourceEntry entry = (ResourceEntry) item;
            if (entry.isLoyaltyScheme() && entry.getKey().equals(schemeKey)) {
                return ((LoyaltySchemeBalanceResource) entry.resource).getPointsTotal();
            }
        }
        return -1;
    }

    /** A full stamp card's reward, confirmed in the dialog, is stored locally; the next sync uploads and removes it. */
    @Test
    public void collectedRewardIsStoredThenUploadedBySync() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        final String userKey = register(app, "ya-reward@example.com");
        join(app, "scheme-coffee");
        loyaltyEvent(userKey, "scheme-coffee", "STAMP", 9);
        final WhiteLabelMainActivity main = startMain(app);
        // The app learns of the stamps on its next sync; the one after registering may have run
        // before the stamps (or even before the join), so the wallet is synced once more here.
        sync(app);
        final CachingDatabaseHandler store = (CachingDatabaseHandler) PodifiSdkImpl.getPersistence((PodifiSdkImpl) app.sdk);
        assertEquals("the stamps did not reach the app's wallet", 9, platformPoints(store, "scheme-coffee"));
        // The wallet, from its menu item; its card's more info opens the card's detail.
        final LoyaltyDetailFragment detail = openFromWallet(main, "Coffee card", LoyaltyDetailFragment.class);
        // The stamp grid lays out once the scheme's stamp image has loaded; the full card's last stamp is tapped.
        final View lastStamp = awaitFound(() -> stamp(laidOutOnPhone(detail.getRecyclerView()), 9));
        assertTrue("the stamp grid shows no ninth stamp", lastStamp != null);
        lastStamp.performClick();
        await(() -> dialogButton(main, "OK") != null);
        dialogButton(main, "OK").performClick();
        // The reward is stored, and the sync that the SDK starts once it is collected uploads it:
        // the platform spends the card's points.
        await(() -> platformPoints(store, "scheme-coffee") == 0);
        assertEquals("the platform did not spend the points", 0, platformPoints(store, "scheme-coffee"));
        assertTrue("the reward stayed in local storage", store.loadLoyaltyEvents().isEmpty());
    }

    /** On Home, a logged-in user taps a scheme not yet joined; the platform joins it and it is in my stuff. */
    @Test
    public void tappingAnUnjoinedSchemeOnHomeOptsIn() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        register(app, "ya-optin@example.com");
        final WhiteLabelMainActivity main = startMain(app);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.whiteScreen) instanceof HomeFragment
                && main.getSupportFragmentManager().findFragmentById(R.id.whiteScreen).getView() != null);
        final RecyclerView list = main.findViewById(R.id.program_list_content);
        final View[] tap = new View[1];
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return (tap[0] = schemeTile(list, "scheme-coffee")) != null;
        });
        assertTrue("Home shows no tile of the scheme: " + texts(list, new ArrayList<>()), tap[0] != null);
        tap[0].performClick();
        await(() -> joined(app, "scheme-coffee"));
        assertTrue("the scheme was not joined", joined(app, "scheme-coffee"));
    }

    /** The reward carousel's tile of the scheme: the thumbnail whose click opts in. */
    private static View schemeTile(final View list, final String schemeKey) {
        return first(list, view -> {
            final View.OnClickListener listener = shadowOf(view).getOnClickListener();
            return listener instanceof DelegatingClickListener && ((DelegatingClickListener) listener).action == 4
                    && ((Displayable) ((DelegatingClickListener) listener).holder).isLoyaltyScheme()
                    && schemeKey.equals(((LoyaltyScheme) ((Displayable) ((DelegatingClickListener) listener).holder).item).getLoyaltySchemeKey());
        });
    }

    private static boolean joined(final WhiteLabelApplication app, final String schemeKey) {
        for (final Object entry : app.objectHolder.getStoredList("list.mystuff")) {
            final Displayable displayable = (Displayable) entry;
            if (displayable.isLoyaltyScheme() && schemeKey.equals(((LoyaltyScheme) displayable.item).getLoyaltySchemeKey())) {
                return true;
            }
        }
        return false;
    }
}

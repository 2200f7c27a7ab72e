package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import androidx.fragment.app.Fragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoyaltyWalletJobsTest extends AppTestBase {

    /** Registers a new consumer of its own through the app's SDK; the platform logs it in. */
    private static void register(final WhiteLabelApplication app, final String user) throws Exception {
        final AtomicReference<RegisterConsumerMessage> result = new AtomicReference<>();
        app.sdk.registerConsumer(result::set, new Consumer.Builder().setUserName(user).setEmail(user)
                .setPassword("Secret-123").setFirstName("Lo").setLastName("Yal").build());
        await(() -> result.get() != null);
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, result.get().getType());
    }

    /** The wallet lists the joined stamp card and clears the unread badge. */
    @Test
    public void walletShowsJoinedStampCardAndClearsUnreadBadge() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        register(app, "xe-wallet@example.com");
        join(app, "scheme-coffee");
        // The user allows notifications, and two wallet items came in unread.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        app.appPreferences.prefs.edit().putInt(AppPreferences.unreadWalletCountPushEnabled, 2).commit();
        final WhiteLabelMainActivity main = startMain(app);
        tapMenu(main, "wallet");
        final Fragment wallet = await(main, WalletFragment.class);
        await(() -> viewShowing(wallet.getView(), "Coffee card") != null);
        assertTrue(texts(wallet.getView(), new ArrayList<>()).toString(), viewShowing(wallet.getView(), "Coffee card") != null);
        assertEquals(0, app.appPreferences.prefs.getInt(AppPreferences.unreadWalletCountPushEnabled, -1));
    }

    /** Nobody logged in, the wallet is the empty-wallet prompt, whose button leads to Welcome. */
    @Test
    public void walletWithoutConsumerPromptsToLogIn() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        final WhiteLabelMainActivity main = startMain(app);
        // The channel logs in at startup, so a guest is shown no bottom menu: the wallet is opened
        // as the content's wallet links open it.
        main.navigator.onScreenResourceForwardingToWallet(DisplayAttributes.createEmpty(), null);
        final Fragment empty = await(main, EmptyWalletFragment.class);
        empty.getView().findViewById(R.id.welcome_button).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.whiteScreen) instanceof WelcomeFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.whiteScreen) instanceof WelcomeFragment);
    }

    /** The wallet card opens the loyalty detail of the joined stamp card, with its sections. */
    @Test
    public void loyaltyDetailShowsStampCard() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        register(app, "xe-detail@example.com");
        join(app, "scheme-coffee");
        final WhiteLabelMainActivity main = startMain(app);
        final LoyaltyDetailFragment detail = openFromWallet(main, "Coffee card", LoyaltyDetailFragment.class);
        assertEquals("Coffee card", detail.displayable.getName());
        await(() -> detail.getRecyclerView().getAdapter() != null && detail.getRecyclerView().getAdapter().getItemCount() > 0);
        assertTrue("the detail shows no sections", detail.getRecyclerView().getAdapter().getItemCount() > 0);
    }
}

/*
 * collectReward registers a fresh consumer, joins the coffee card and collects a reward, then
 * returns the global sync that follows. That sync is where the stored loyalty event is uploaded.
 * Each test then counts the events left in the store: an accepted event is removed, while a
 * refused one, or one sent under an unknown user key, stays. The last test logs out and back in
 * with a wrong password.
 */
package com.vallera.podifi.android.sdk;

import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.fortifi.RewardTierResource;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the calls rest on: loyalty events wait in the store until the platform takes them, a
 * 401 ends a sync, and a wrong password fails the login.
 */
public class SdkRulesTest extends PlatformTestBase {

    /** Joins the coffee card, collects a reward of the given points and returns the sync that follows. */
    private SyncWithServerMessage collectReward(final int points, final boolean forgetSession) throws InterruptedException {
        // A new consumer per call keeps each test's loyalty balance at its starting value.
        register("secret1");
        final LoyaltySchemeResource coffeeCard = new LoyaltySchemeResource();
        coffeeCard.setLoyaltySchemeKey("scheme-coffee");
        sdk.issueLoyaltyScheme(listener, coffeeCard);
        final LoyaltyScheme joined = reply(IssueLoyaltySchemeMessage.class).getLoyaltyScheme();
        // Replacing the user key only after joining lets the join succeed, so the upload in the
        // following sync is the request the platform rejects as unauthorized.
        if (forgetSession) {
            final ConsumerResource consumer = store().getConsumer();
            consumer.setUserKey("unknown-to-the-platform");
            // The key must be written back to the store so that the SDK reads the changed
            // consumer.
            store().saveConsumer(consumer);
        }
        final RewardTierResource reward = new RewardTierResource();
        // The point value decides whether the platform later accepts the event: 0 passes and 5 is
        // refused.
        reward.setPointValue(points);
        sdk.collectLoyaltyReward(listener, joined, reward);
        // The call reports success in every case. Acceptance is decided only at the sync that
        // follows.
        assertEquals(CollectLoyaltyRewardMessage.Type.SUCCESS, reply(CollectLoyaltyRewardMessage.class).getType());
        return await(global, SyncWithServerMessage.class);
    }

    @Test
    public void loyaltyEventIsRemovedOnceUploaded() throws Exception {
        assertEquals(SyncWithServerMessage.Type.SUCCESS, collectReward(0, false).getType());
        // The platform accepted the zero-point event, so the sync removed it and nothing is left.
        assertEquals(0, store().loadLoyaltyEvents().size());
    }

    @Test
    public void loyaltyEventRefusedByThePlatformIsKeptForTheNextSync() throws Exception {
        // The balance is 0 points, so the platform refuses a reward of 5; the sync goes on.
        assertEquals(SyncWithServerMessage.Type.SUCCESS, collectReward(5, false).getType());
        // The refused event stays queued while the sync still reports SUCCESS.
        assertEquals(1, store().loadLoyaltyEvents().size());
    }

    @Test
    public void unauthorizedEndsTheSyncAndKeepsTheEvents() throws Exception {
        final SyncWithServerMessage sync = collectReward(0, true);
        assertEquals(SyncWithServerMessage.Type.FAILED_UNAUTHORIZED, sync.getType());
        // Unlike a refusal, the unauthorized answer changes the sync's result, and the event again
        // stays in the store.
        assertEquals(1, store().loadLoyaltyEvents().size());
    }

    @Test
    public void wrongPasswordFailsTheLogin() throws Exception {
        final Consumer registered = register("secret1");
        sdk.logoutConsumer(listener);
        assertEquals(LogoutConsumerMessage.Type.SUCCESS, reply(LogoutConsumerMessage.class).getType());

        // The login reuses the registered user name with a different password.
        sdk.loginConsumer(listener, new Consumer.Builder().setUserName(registered.getUserName()).setPassword("wrong").build());
        final LoginConsumerMessage login = reply(LoginConsumerMessage.class);
        assertEquals(LoginConsumerMessage.Type.FAILED_INVALID_CREDENTIALS, login.getType());
        assertEquals("Wrong user name or password", login.errorMessage);
        // The failed login leaves no current consumer after the logout.
        assertNull(sdk.getConsumer());
    }
}

/*
 * Each test drives one SDK call with the shared listener, then uses reply() to take the first
 * message of the expected type from the replies list, waiting up to 20 seconds. Tests that act on
 * a consumer's wallet, loyalty or invites call register() first. That creates a fresh random user,
 * logs them in and consumes the sync that follows, so tests do not share consumers. The expected
 * values (offer-coffee, scheme-coffee, site-central, Central Station, WELCOME10) come from the
 * fixed data of the platform server that the base class starts.
 */
package com.vallera.podifi.android.sdk;

import android.os.Bundle;

import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.fortifi.RewardTierResource;
import com.vallera.podifi.android.sdk.message.CheckBeaconMessage;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.message.CreateInviteMessage;
import com.vallera.podifi.android.sdk.message.DeleteConsumerMessage;
import com.vallera.podifi.android.sdk.message.DeleteInviteMessage;
import com.vallera.podifi.android.sdk.message.DeleteOfferMessage;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.message.GetHeroImagePayloadMessage;
import com.vallera.podifi.android.sdk.message.HandlePushMessage;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SetWalletItemStateMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.AccessTokenType;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.ConsumerPasswordReset;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.DwellTime;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.PushMessage;
import com.vallera.podifi.android.sdk.model.Redemption;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.WalletItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One test per SDK call, each through the SDK as the app creates it, against the platform
 * stand-in: the call's message carries the platform's answer.
 */
public class SdkCallsTest extends PlatformTestBase {

    /**
     * Searches nearby items and issues every Offer whose key matches. If nothing matches, no issue
     * call is made and reply fails after its 20-second wait. If several match, only the first
     * IssueOfferMessage is taken here.
     */
    private Offer issue(final String offerKey) throws InterruptedException {
        sdk.search(listener, new Search.Builder().addType(SearchResourceTypes.nearbyType()).build());
        // The nearby list mixes item types, hence the instanceof check before the cast.
        for (final Object item : reply(SearchResultMessage.class).getResult().getNearby()) {
            if (item instanceof Offer && offerKey.equals(((Offer) item).getOfferKey())) {
                sdk.issueOffer(listener, (Offer) item);
            }
        }
        final IssueOfferMessage issued = reply(IssueOfferMessage.class);
        assertEquals(IssueOfferMessage.Type.SUCCESS, issued.getType());
        // Returns the offer from the platform's answer, not the search hit, so callers see the
        // issued status and code.
        return issued.getOffer();
    }

    @Test
    public void registerStoresTheConsumerAndLoginFindsItAgain() throws Exception {
        final Consumer registered = register("secret1");
        // register() has already logged the new consumer in, so the stored consumer exists without
        // a separate login.
        assertEquals(registered.getUserName(), sdk.getConsumer().getUserName());

        sdk.logoutConsumer(listener);
        assertEquals(LogoutConsumerMessage.Type.SUCCESS, reply(LogoutConsumerMessage.class).getType());
        // Logging out clears the locally stored consumer.
        assertNull(sdk.getConsumer());

        sdk.loginConsumer(listener, new Consumer.Builder().setUserName(registered.getUserName()).setPassword("secret1").build());
        final LoginConsumerMessage login = reply(LoginConsumerMessage.class);
        assertEquals(LoginConsumerMessage.Type.SUCCESS, login.getType());
        // The user key the login returns must be the one now held as the current consumer.
        assertEquals(login.getConsumer().getUserKey(), sdk.getConsumer().getUserKey());
    }

    @Test
    public void loginWithAccessToken() throws Exception {
        // Runs without register(). The assertion expects the platform to create a consumer named
        // after the token type and the token.
        sdk.loginConsumer(listener, new AccessToken.Builder().setType(AccessTokenType.GOOGLE).setAccessToken("token-1").build());
        assertEquals(LoginConsumerMessage.Type.SUCCESS, reply(LoginConsumerMessage.class).getType());
        assertEquals("google:token-1", sdk.getConsumer().getUserName());
    }

    @Test
    public void updateConsumer() throws Exception {
        final Consumer registered = register("secret1");
        // The copying builder keeps every stored field and changes only the postcode. The
        // user-name check below confirms the other fields survive the update.
        sdk.updateConsumer(listener, new Consumer.Builder(sdk.getConsumer()).setPostcode("N1 1AA").build());
        final UpdateConsumerMessage updated = reply(UpdateConsumerMessage.class);
        assertEquals(UpdateConsumerMessage.Type.SUCCESS, updated.getType());
        assertEquals("N1 1AA", updated.getConsumer().getPostcode());
        assertEquals(registered.getUserName(), updated.getConsumer().getUserName());
    }

    @Test
    public void verifyConsumerByEmail() throws Exception {
        register("secret1");
        // The address differs from the one used at registration, so the later check proves the
        // stored consumer takes the verified email.
        sdk.verifyConsumer(listener, ConsumerVerification.usingEmail("ann@example.com"));
        final VerifyConsumerMessage verify = reply(VerifyConsumerMessage.class);
        assertEquals(VerifyConsumerMessage.Type.SUCCESS, verify.getType());
        assertEquals("ann@example.com", sdk.getConsumer().getEmail());
    }

    @Test
    public void resetPassword() throws Exception {
        final Consumer registered = register("secret1");
        // A known user name succeeds, and an unknown one gets FAILED. Each reply is taken in call
        // order.
        sdk.resetConsumerPassword(listener, ConsumerPasswordReset.reset(registered.getUserName()));
        assertEquals(PasswordChangeMessage.Type.SUCCESS, reply(PasswordChangeMessage.class).getType());
        sdk.resetConsumerPassword(listener, ConsumerPasswordReset.reset("nobody@example.com"));
        assertEquals(PasswordChangeMessage.Type.FAILED, reply(PasswordChangeMessage.class).getType());
    }

    @Test
    public void deleteConsumer() throws Exception {
        register("secret1");
        sdk.deleteConsumer(listener);
        final DeleteConsumerMessage deleted = reply(DeleteConsumerMessage.class);
        assertEquals(DeleteConsumerMessage.Type.SUCCESS, deleted.getType());
        assertTrue(deleted.getDeleteConsumerResult().getConfirmationCode().startsWith("RTBF-"));
        // Deleting the account also removes the local consumer.
        assertNull(sdk.getConsumer());
    }

    @Test
    public void searchFindsTheSitesNearTheLocation() throws Exception {
        // The base class supplies fixed coordinates, and exactly one site lies within this
        // distance of them.
        final Search search = new Search.Builder().addType(SearchResourceTypes.siteType())
                .addType(SearchResourceTypes.configurationType()).setDistance(2000.0).build();
        sdk.search(listener, search);
        final SearchResultMessage result = reply(SearchResultMessage.class);
        assertEquals(SearchResultMessage.Type.SUCCESS, result.getType());
        assertEquals(1, result.getResult().getSites().size());
        assertEquals("Central Station", result.getResult().getSites().get(0).getName());
    }

    @Test
    public void syncWithServerFillsTheWallet() throws Exception {
        register("secret1");
        // Exactly one offer is issued, so the wallet after the sync holds one item.
        issue("offer-coffee");
        // This sync is started with the call listener, so its message lands in replies. The
        // automatic sync after registration was already taken from global.
        sdk.syncWithServer(listener);
        final SyncWithServerMessage sync = reply(SyncWithServerMessage.class);
        assertEquals(SyncWithServerMessage.Type.SUCCESS, sync.getType());
        assertEquals(1, sync.getSearchResultMessage().getResult().getWallet().size());
    }

    @Test
    public void issueChangeStateAndDeleteOffer() throws Exception {
        register("secret1");
        final Offer offer = issue("offer-coffee");
        assertEquals(OfferStatus.AVAILABLE, offer.getStatus());

        sdk.setWalletItemState(listener, offer, WalletItem.State.LOADED);
        final SetWalletItemStateMessage state = reply(SetWalletItemStateMessage.class);
        assertEquals(SetWalletItemStateMessage.Type.SUCCESS, state.getType());
        assertEquals(WalletItem.State.LOADED, state.getWalletItem().getWalletState());

        // The deleted offer comes back with status DELETED rather than disappearing from the
        // answer.
        sdk.deleteOffer(listener, offer);
        final DeleteOfferMessage deleted = reply(DeleteOfferMessage.class);
        assertEquals(DeleteOfferMessage.Type.SUCCESS, deleted.getType());
        assertEquals(OfferStatus.DELETED, deleted.getOffer().getStatus());
    }

    @Test
    public void redeem() throws Exception {
        register("secret1");
        final Offer offer = issue("offer-coffee");
        // The redemption uses the code the platform gave the issued offer. The result's wallet is
        // mixed, hence the cast of its first item.
        sdk.redeem(listener, new Redemption(offer.getCode()));
        final RedemptionResultMessage redeemed = reply(RedemptionResultMessage.class);
        assertEquals(RedemptionResultMessage.Type.SUCCESS, redeemed.getType());
        assertEquals(OfferStatus.REDEEMED, ((Offer) redeemed.getRedemptionResult().getWallet().get(0)).getStatus());
    }

    @Test
    public void postPromotionCode() throws Exception {
        register("secret1");
        // A known promotion code succeeds and an unknown one fails, both for the same consumer.
        sdk.postPromotionCode(listener, "WELCOME10");
        assertEquals(PromotionCodeResultMessage.Type.SUCCESS, reply(PromotionCodeResultMessage.class).getType());
        sdk.postPromotionCode(listener, "UNKNOWN");
        assertEquals(PromotionCodeResultMessage.Type.FAILED, reply(PromotionCodeResultMessage.class).getType());
    }

    @Test
    public void issueLoyaltySchemeAndCollectReward() throws Exception {
        register("secret1");
        // Only the key is set; the platform's answer fills the rest, including the name checked
        // below.
        final LoyaltySchemeResource wanted = new LoyaltySchemeResource();
        wanted.setLoyaltySchemeKey("scheme-coffee");
        sdk.issueLoyaltyScheme(listener, wanted);
        final IssueLoyaltySchemeMessage issued = reply(IssueLoyaltySchemeMessage.class);
        assertEquals(IssueLoyaltySchemeMessage.Type.SUCCESS, issued.getType());
        assertEquals("Coffee card", issued.getLoyaltyScheme().getName());

        // An empty reward tier is enough for the call itself to report SUCCESS.
        sdk.collectLoyaltyReward(listener, issued.getLoyaltyScheme(), new RewardTierResource());
        assertEquals(CollectLoyaltyRewardMessage.Type.SUCCESS, reply(CollectLoyaltyRewardMessage.class).getType());
    }

    @Test
    public void createAndDeleteInvite() throws Exception {
        register("secret1");
        sdk.createInvite(listener, "Bob");
        final CreateInviteMessage created = reply(CreateInviteMessage.class);
        assertEquals(CreateInviteMessage.Type.SUCCESS, created.getType());
        final Invite invite = created.getInvite();
        assertEquals("Bob", invite.getName());

        sdk.deleteInvite(listener, invite);
        assertEquals(DeleteInviteMessage.Type.SUCCESS, reply(DeleteInviteMessage.class).getType());
        // Deleting the same invite again fails because the platform no longer has it.
        sdk.deleteInvite(listener, invite);
        assertEquals(DeleteInviteMessage.Type.FAILED, reply(DeleteInviteMessage.class).getType());
    }

    @Test
    public void heroImagePayloadHoldsTheAvailableOffers() throws Exception {
        register("secret1");
        issue("offer-coffee");
        sdk.getHeroImagePayload(listener, null, 1080);
        final GetHeroImagePayloadMessage payload = reply(GetHeroImagePayloadMessage.class);
        assertEquals(GetHeroImagePayloadMessage.Type.SUCCESS, payload.getType());
        // The payload arrives as bytes, decoded here with the default charset, and must mention
        // the offer issued above.
        assertTrue(new String(payload.getPayload()).contains("offer-coffee"));
    }

    @Test
    public void dwellTimeAndBeaconCheckAnswerWithTheSiteBeacon() throws Exception {
        // Runs with no consumer logged in. An ENTRY event is sent with empty minutes, and the
        // answer carries the beacon of the reported site.
        sdk.reportDwellTime(listener, new DwellTime.Builder().setSiteKey("site-central").setEventType("ENTRY").setMinutes("").build());
        final DwellTimeMessage dwell = reply(DwellTimeMessage.class);
        assertEquals(DwellTimeMessage.Type.SUCCESS, dwell.getType());
        assertEquals("site-central", dwell.getBeacon().getSiteKey());

        // The beacon check for the same site key returns that site's welcome text.
        sdk.checkBeacon(listener, Beacon.get("site-central"));
        final CheckBeaconMessage check = reply(CheckBeaconMessage.class);
        assertEquals(CheckBeaconMessage.Type.SUCCESS, check.getType());
        assertEquals("Welcome to Central Station", check.getBeacon().getMessage());
    }

    @Test
    public void handlePushStartsAFullSync() throws Exception {
        // The extras carry the push action. Handling the push answers the call listener and also
        // starts a sync reported only to the global listener, hence the wait on global.
        final Bundle extras = new Bundle();
        extras.putString("action", "OFFER");
        sdk.handlePush(listener, PushMessage.get("New offer", extras));
        final HandlePushMessage push = reply(HandlePushMessage.class);
        assertEquals(HandlePushMessage.Type.SUCCESS, push.getType());
        assertNotNull(await(global, SyncWithServerMessage.class));
    }
}

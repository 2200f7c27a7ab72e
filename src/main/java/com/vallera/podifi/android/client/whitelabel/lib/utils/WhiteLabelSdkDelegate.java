/*
 * Implements PodifiSdk by forwarding each call, with the same listener and arguments, to the
 * application's sdk field and adds no behavior of its own. The field is read again on every call
 * instead of being stored, so if the application replaces app.sdk, later calls reach the new
 * instance. Only getConsumer returns a value; all other methods are void and report back only
 * through whatever the target SDK does with the listener.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.ConsumerPasswordReset;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.DwellTime;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.PushMessage;
import com.vallera.podifi.android.sdk.model.Redemption;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.WalletItem;

public final class WhiteLabelSdkDelegate implements PodifiSdk {
    /**
     * The application object is the single source of the real SDK; the delegate keeps no other
     * state.
     */
    public final WhiteLabelApplication app;

    public WhiteLabelSdkDelegate(WhiteLabelApplication app) {
        this.app = app;
    }

    /**
     * Returns app.sdk as it is at the moment of the call. If that field is null, every forwarding
     * method below throws a NullPointerException, so app.sdk must be set before the delegate is
     * used.
     */
    public PodifiSdk getSdk() {
        PodifiSdk sdk = app.sdk;
        return sdk;
    }

    @Override
    public void checkBeacon(MessageListener listener, Beacon beacon) {
        getSdk().checkBeacon(listener, beacon);
    }

    @Override
    public void collectLoyaltyReward(MessageListener listener, LoyaltyScheme scheme, RewardTier tier) {
        getSdk().collectLoyaltyReward(listener, scheme, tier);
    }

    @Override
    public void createInvite(MessageListener listener, String invitee) {
        getSdk().createInvite(listener, invitee);
    }

    @Override
    public void deleteConsumer(MessageListener listener) {
        getSdk().deleteConsumer(listener);
    }

    @Override
    public void deleteInvite(MessageListener listener, Invite invite) {
        getSdk().deleteInvite(listener, invite);
    }

    @Override
    public void deleteOffer(MessageListener listener, Offer offer) {
        getSdk().deleteOffer(listener, offer);
    }

    @Override
    public Consumer getConsumer() {
        return getSdk().getConsumer();
    }

    @Override
    public void getHeroImagePayload(MessageListener listener, HeroImage image, int size) {
        getSdk().getHeroImagePayload(listener, image, size);
    }

    @Override
    public void handlePush(MessageListener listener, PushMessage message) {
        getSdk().handlePush(listener, message);
    }

    @Override
    public void issueLoyaltyScheme(MessageListener listener, LoyaltyScheme scheme) {
        getSdk().issueLoyaltyScheme(listener, scheme);
    }

    @Override
    public void issueOffer(MessageListener listener, Offer offer) {
        getSdk().issueOffer(listener, offer);
    }

    @Override
    public void loginConsumer(MessageListener listener, Consumer consumer) {
        getSdk().loginConsumer(listener, consumer);
    }

    @Override
    public void logoutConsumer(MessageListener listener) {
        getSdk().logoutConsumer(listener);
    }

    @Override
    public void postPromotionCode(MessageListener listener, String code) {
        getSdk().postPromotionCode(listener, code);
    }

    @Override
    public void redeem(MessageListener listener, Redemption redemption) {
        getSdk().redeem(listener, redemption);
    }

    @Override
    public void registerConsumer(MessageListener listener, Consumer consumer) {
        getSdk().registerConsumer(listener, consumer);
    }

    @Override
    public void reportDwellTime(MessageListener listener, DwellTime time) {
        getSdk().reportDwellTime(listener, time);
    }

    @Override
    public void resetConsumerPassword(MessageListener listener, ConsumerPasswordReset reset) {
        getSdk().resetConsumerPassword(listener, reset);
    }

    @Override
    public void search(MessageListener listener, Search search) {
        getSdk().search(listener, search);
    }

    @Override
    public void setWalletItemState(MessageListener listener, WalletItem item, WalletItem.State state) {
        getSdk().setWalletItemState(listener, item, state);
    }

    @Override
    public void syncWithServer(MessageListener listener) {
        getSdk().syncWithServer(listener);
    }

    @Override
    public void updateConsumer(MessageListener listener, Consumer consumer) {
        getSdk().updateConsumer(listener, consumer);
    }

    @Override
    public void verifyConsumer(MessageListener listener, ConsumerVerification verification) {
        getSdk().verifyConsumer(listener, verification);
    }

    @Override
    public void loginConsumer(MessageListener messageListener, AccessToken accessToken) {
        getSdk().loginConsumer(messageListener, accessToken);
    }
}

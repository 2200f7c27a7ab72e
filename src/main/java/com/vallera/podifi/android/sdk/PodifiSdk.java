/*
 * Declares the calls an app makes on the SDK. Each call except getConsumer returns void and takes
 * a MessageListener typed to its own message class. That listener receives a message whose Type
 * enum says whether the call worked, and most messages also hand back the objects the call acted
 * on. A failed call can also carry the platform's errorMessage and a TypeExtension from
 * BaseMessage. The nested LocationProvider is how the device's position reaches the SDK, and
 * nothing in this interface says when, or on which thread, a listener fires.
 */
package com.vallera.podifi.android.sdk;

import android.location.Location;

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
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SetWalletItemStateMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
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

/**
 * The SDK's calls. Apart from getConsumer, results arrive only through the given listeners.
 */
public interface PodifiSdk {

    /**
     * Gives the SDK the device's current location for searches and requests.
     */
    interface LocationProvider {
        /**
         * Returns an android.location.Location; the interface puts no rule on a null result or on
         * how recent the fix must be.
         */
        Location getLocation();
    }

    void checkBeacon(MessageListener<CheckBeaconMessage> onMessageHandler, Beacon beacon);

    /**
     * Both the scheme and the chosen tier come back in CollectLoyaltyRewardMessage, so one
     * listener serving several collections can tell which reward each result is for.
     */
    void collectLoyaltyReward(MessageListener<CollectLoyaltyRewardMessage> onMessageHandler, LoyaltyScheme loyaltyScheme, RewardTier reward);

    /**
     * The name passed here comes back in CreateInviteMessage next to the created Invite.
     */
    void createInvite(MessageListener<CreateInviteMessage> onMessageHandler, String name);

    /**
     * The result message is not named after a consumer, so the listener learns only the outcome
     * reported by DeleteConsumerMessage.
     */
    void deleteConsumer(MessageListener<DeleteConsumerMessage> onMessageHandler);

    void deleteInvite(MessageListener<DeleteInviteMessage> onMessageHandler, Invite invite);

    void deleteOffer(MessageListener<DeleteOfferMessage> onMessageHandler, Offer offer);

    Consumer getConsumer();

    /**
     * The listener gets the payload as raw bytes in GetHeroImagePayloadMessage, and decoding them
     * is left to the caller.
     */
    void getHeroImagePayload(MessageListener<GetHeroImagePayloadMessage> onMessageHandler, HeroImage heroImage, int targetDisplayWidth);

    void handlePush(MessageListener<HandlePushMessage> onMessageHandler, PushMessage pushMessage);

    void issueLoyaltyScheme(MessageListener<IssueLoyaltySchemeMessage> onMessageHandler, LoyaltyScheme scheme);

    void issueOffer(MessageListener<IssueOfferMessage> onMessageHandler, Offer offer);

    /**
     * Both login overloads report through LoginConsumerMessage, whose Type has both
     * FAILED_INVALID_CREDENTIALS and FAILED_INVALID_ACCESS_TOKEN, so a listener shared by the two
     * should handle each.
     */
    void loginConsumer(MessageListener<LoginConsumerMessage> onMessageHandler, Consumer consumer);

    void loginConsumer(MessageListener<LoginConsumerMessage> onMessageHandler, AccessToken token);

    void logoutConsumer(MessageListener<LogoutConsumerMessage> onMessageHandler);

    /**
     * PromotionCodeResultMessage carries only a Type, so the listener learns whether the code
     * worked but gets nothing else back.
     */
    void postPromotionCode(MessageListener<PromotionCodeResultMessage> onMessageHandler, String name);

    void redeem(MessageListener<RedemptionResultMessage> onMessageHandler, Redemption redemption);

    void registerConsumer(MessageListener<RegisterConsumerMessage> onMessageHandler, Consumer consumer);

    void reportDwellTime(MessageListener<DwellTimeMessage> onMessageHandler, DwellTime dwelltime);

    /**
     * Reports through PasswordChangeMessage, which has no payload beyond its Type.
     */
    void resetConsumerPassword(MessageListener<PasswordChangeMessage> onMessageHandler, ConsumerPasswordReset passwordResetRequest);

    void search(MessageListener<SearchResultMessage> onMessageHandler, Search searchRequest);

    /**
     * The wanted state is passed apart from the item rather than read from it, and the outcome
     * arrives as SetWalletItemStateMessage.
     */
    void setWalletItemState(MessageListener<SetWalletItemStateMessage> onMessageHandler, WalletItem walletItem, WalletItem.State state);

    void syncWithServer(MessageListener<SyncWithServerMessage> onMessageHandler);

    void updateConsumer(MessageListener<UpdateConsumerMessage> onMessageHandler, Consumer consumer);

    void verifyConsumer(MessageListener<VerifyConsumerMessage> onMessageHandler, ConsumerVerification verification);
}

/*
 * Records a loyalty reward collection locally. It finds the wallet balance entry for the given
 * scheme, builds a REWARD event worth the tier's points, and stores it as JSON in the handler's
 * event store. It also saves the event time under a per-scheme key. The balance lookup must
 * succeed before anything is written, and SUCCESS is posted only after the event save returns
 * without throwing; every other outcome posts FAILED through onFailure.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.persistence.impl.EventStore;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventType;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.RewardTier;

import java.util.Date;
import java.util.Iterator;

import database.DatabaseHandler;
import json.JsonMapper;
import logging.AppLogger;
import wallet.ResourceEntry;

public final class CollectLoyaltyRewardCommand extends AbstractSyncCommand {
    /**
     * Scheme and tier are echoed back unchanged in every message this command posts, so listeners
     * can match a result to its request.
     */
    public final LoyaltyScheme loyaltyScheme;
    public final RewardTier rewardTier;

    public CollectLoyaltyRewardCommand(DatabaseHandler databaseHandler, LoyaltyScheme loyaltyScheme, RewardTier rewardTier) {
        super(databaseHandler, true, true);
        this.loyaltyScheme = loyaltyScheme;
        this.rewardTier = rewardTier;
    }

    @Override
    public final Object execute() {
        CachingDatabaseHandler handler = (CachingDatabaseHandler) this.databaseHandler;
        LoyaltySchemeBalanceResource balance = null;
        // Walks the wallet entries and stops at the first loyalty-scheme entry whose key equals
        // this scheme's key. If none matches, balance stays null.
        Iterator iterator = com.bumptech.glide.WalletEntries.fromWallet(handler.getWallet()).iterator();
        while (iterator.hasNext()) {
            ResourceEntry entry = (ResourceEntry) iterator.next();
            if (entry.isLoyaltyScheme() && entry.getKey().equals(loyaltyScheme.getLoyaltySchemeKey())) {
                balance = (LoyaltySchemeBalanceResource) entry.resource;
                break;
            }
        }

        // The balance is used only as a presence check and its contents are never read. Without it
        // no event is written, FAILED is posted and false is returned.
        if (balance == null) {
            onFailure();
            return Boolean.FALSE;
        } else {
            LoyaltyEventResource loyaltyEvent = new LoyaltyEventResource();
            loyaltyEvent.setLoyaltySchemeKey(loyaltyScheme.getLoyaltySchemeKey());
            loyaltyEvent.setClientStatus(LoyaltyEventResource.ClientStatus.SUCCESS);
            loyaltyEvent.setType(LoyaltyEventType.REWARD);
            loyaltyEvent.setValidatedOn(new Date());
            // The event's points come straight from the reward tier; the balance found above is
            // not changed here.
            loyaltyEvent.setPoints(this.rewardTier.getPointValue());
            EventStore store = handler.sqlStorage;
            // Formatting or storage failures of the event are logged, and the command posts FAILED
            // and returns false.
            try {
                // The storage key is "loyevents" followed by the handler's formatted string of the
                // validation time, so the date format decides how keys differ between events.
                String date = handler.dateFormat.format(loyaltyEvent.getValidatedOn());
                // Epoch milliseconds of the same validation time, kept for the per-scheme
                // timestamp below.
                long time = loyaltyEvent.getValidatedOn().getTime();
                String key = "loyevents" + date;
                AppLogger.logger.info("Saving loyalty event:" + loyaltyEvent + " validated on: " + loyaltyEvent.getValidatedOn()
                        + " key:" + key, new Object[0]);
                AppLogger.logger.info("Saving loyalty event with key: " + key);
                store.save(key, JsonMapper.serialize(loyaltyEvent));
                // The status was set to SUCCESS a few lines up, so this branch runs for every
                // event built in this method.
                if (loyaltyEvent.getClientStatus() == LoyaltyEventResource.ClientStatus.SUCCESS) {
                    // remember when the scheme last had a successful event
                    byte[] bytes = ("" + time).getBytes();
                    // The key is "loyschemelastevent" plus the scheme key. A failure here is only
                    // logged because the event itself is already saved, so the command still
                    // reports SUCCESS.
                    try {
                        store.save("loyschemelastevent" + loyaltyEvent.getLoyaltySchemeKey(), bytes);
                    } catch (Exception e) {
                        AppLogger.logger.error(e, "Failed to save loyalty scheme event last timestamp", new Object[0]);
                    }
                }
            } catch (Exception e) {
                AppLogger.logger.error(e, "Could not save or update loyalty event", new Object[0]);
                onFailure();
                return Boolean.FALSE;
            }
            // Reached only when both the balance lookup and the event save succeeded.
            this.postMessage(new CollectLoyaltyRewardMessage(CollectLoyaltyRewardMessage.Type.SUCCESS, this.loyaltyScheme, this.rewardTier));
            return Boolean.TRUE;
        }
    }

    @Override
    public final void onFailure() {
        // Also called directly from execute on its own failure paths, so listeners get the same
        // FAILED message whichever way the command fails.
        this.postMessage(new CollectLoyaltyRewardMessage(CollectLoyaltyRewardMessage.Type.FAILED, this.loyaltyScheme, this.rewardTier));
    }
}

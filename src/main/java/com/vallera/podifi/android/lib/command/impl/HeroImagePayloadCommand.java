/*
 * Builds a JSON byte payload from the local cache: cached offers with AVAILABLE status, the cached
 * sites, and the loyalty balances held in the wallet, plus the consumer, current location and
 * radius. All data is read through the CachingDatabaseHandler and no request is sent. The bytes
 * are posted as SUCCESS and returned, or FAILED is posted and null returned when serialization
 * throws.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.location.Location;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.persistence.impl.OfferReader;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDelivery;
import com.vallera.podifi.android.lib.resource.util.HeroImagePayload;
import com.vallera.podifi.android.sdk.message.GetHeroImagePayloadMessage;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.OfferStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import database.DatabaseHandler;
import json.JsonMapper;
import sdk.core.LocationProvider;
import logging.AppLogger;

public final class HeroImagePayloadCommand extends AbstractSyncCommand {
    public final LocationProvider locationProvider;
    /**
     * Passed into the payload unchanged; it is not used to filter sites or offers here.
     */
    public final int radius;
    public final HeroImage heroImage;

    public HeroImagePayloadCommand(DatabaseHandler databaseHandler, LocationProvider locationProvider, HeroImage heroImage, int radius) {
        super(databaseHandler, false, true);
        this.locationProvider = locationProvider;
        this.radius = radius;
        this.heroImage = heroImage;
    }

    @Override
    public final Object execute() {
        byte[] payload = null;

        CachingDatabaseHandler reader = (CachingDatabaseHandler) this.databaseHandler;
        OfferReader offerReader = new OfferReader(reader);
        // Each element is cast to OfferDelivery in the loop below.
        Collection offers = offerReader.getOffers();
        AppLogger.logger.info("Number of offers: " + offers.size());

        ArrayList<OfferDelivery> available = new ArrayList<OfferDelivery>();
        Iterator it = offers.iterator();
        while (it.hasNext()) {
            OfferDelivery next = (OfferDelivery) it.next();
            // Only AVAILABLE offers go in; any other status is logged with the offer name and
            // skipped, e.g. a DELETED offer is left out.
            if (next.getStatus() == OfferStatus.AVAILABLE) {
                available.add(next);
            } else {
                AppLogger.logger.info("Not adding offer: " + next.getOffer().getName() + " status: " + next.getStatus());
            }
        }

        // Loaded from the cached "sites" list as is, without filtering by location or radius.
        ArrayList<SiteResource> sites = reader.loadList(SiteResource.class, "sites");
        AppLogger.logger.info("Got number of sites: %s", sites.size());

        ArrayList<LoyaltySchemeBalanceResource> loyaltyBalances = new ArrayList<LoyaltySchemeBalanceResource>();
        // The iterator is reused to walk the raw wallet items, keeping those whose class is
        // LoyaltySchemeBalanceResource or a subclass of it.
        it = reader.getWallet().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if(LoyaltySchemeBalanceResource.class.isAssignableFrom(next.getClass())){
                loyaltyBalances.add((LoyaltySchemeBalanceResource) next);
            }
        }

        Location location = ((LocationProvider) this.locationProvider).getLocation();
        HeroImagePayload payloadObject = new HeroImagePayload(this.consumer, location, this.radius, sites, available, loyaltyBalances);
        // A new mapper from JsonMapper.createMapper, so its settings govern the bytes produced
        // below.
        ObjectMapper jsonMapper = JsonMapper.createMapper();

        // Serialization failures are caught and logged, becoming a FAILED message and a null
        // return instead of an exception out of execute.
        try {
            payload = jsonMapper.writeValueAsBytes(payloadObject);
        } catch (Exception e) {
            AppLogger.logger.error(e, "Failed to serialize hero payload", new Object[0]);
            payload = null;
        }

        if (payload != null) {
            postMessage(new GetHeroImagePayloadMessage(GetHeroImagePayloadMessage.Type.SUCCESS, payload));
        } else {
            postMessage(new GetHeroImagePayloadMessage(GetHeroImagePayloadMessage.Type.FAILED, payload));
        }

        // The same array that was posted, or null on failure.
        return payload;
    }

    @Override
    public final void onFailure() {
        postMessage(new GetHeroImagePayloadMessage(GetHeroImagePayloadMessage.Type.FAILED, null));
    }
}

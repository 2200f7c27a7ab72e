package com.vallera.podifi.android.lib.resource.core;

import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;

import java.util.ArrayList;
import java.util.List;

import offers.DeliveredOffer;

/**
 * A search result as the app reads it: wallet offer deliveries become offers, and each loyalty
 * balance becomes its scheme holding the balance, as RedemptionResultClientAdapter does.
 */
@SuppressWarnings("unchecked")
public class SearchResultClientAdapter extends SearchResultResource {

    public SearchResultClientAdapter(final SearchResultResource result) {
        setNearby(result.getNearby());
        setSites((List) result.getSites());
        setTags((List) result.getTags());
        setInvites((List) result.getInvites());
        setHeroImages((List) result.getHeroImages());
        setWelcomeImages((List) result.getWelcomeImages());
        setMenuImages((List) result.getMenuImages());
        setConfiguration(result.getConfiguration());
        setWallet(toClient(result.getWallet()));
    }

    private static List<Object> toClient(final List<Object> wallet) {
        if (wallet == null) {
            return null;
        }
        final List<Object> items = new ArrayList<>();
        for (final Object item : wallet) {
            if (item instanceof OfferDeliveryResource) {
                items.add(new DeliveredOffer((OfferDeliveryResource) item));
            } else if (item instanceof LoyaltySchemeBalanceResource) {
                final LoyaltySchemeBalanceResource balance = (LoyaltySchemeBalanceResource) item;
                final LoyaltySchemeResource scheme = balance.getLoyaltyScheme();
                // A balance without its scheme can't be shown, and is left out. The scheme takes
                // the balance, and the balance drops its link back to the scheme.
                if (scheme != null) {
                    scheme.setLoyaltyPoints(balance);
                    balance.setLoyaltyScheme(null);
                    items.add(scheme);
                }
            } else if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}

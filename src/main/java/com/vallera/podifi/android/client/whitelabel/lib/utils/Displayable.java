/*
 * Wraps an offer, loyalty scheme or site so list, detail and map code can read name, key, site,
 * locations, images and saved state through one type. Each accessor tests the wrapped object's
 * runtime type with isOffer, isLoyaltyScheme or isSite, in that order, then casts and reads the
 * matching field, returning null, false or an empty list for anything else. wrap is the checked
 * way in: it unwraps nested instances and rejects null and other types. isSameEntity and isSameAs
 * decide identity from transaction IDs, keys and site keys, and getNearbyDisplayables turns the
 * item plus a list of nearby sites into the sites to mark on a map.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.location.Location;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import timber.log.Timber;

/**
 * A model that can be displayed, common to offer, loyalty scheme and site
 * objects.
 */
public final class Displayable implements Serializable {

    /**
     * The wrapped object; the public constructor does not check its type, so only instances built
     * through wrap are sure to hold an offer, scheme or site.
     */
    public final Object item;
    public Site site;

    public Displayable(Object obj) {
        this.item = obj;
    }

    /**
     * Returns null, after logging, for null input or an unsupported type, so callers must check
     * the result. A Displayable argument is unwrapped first, so wrap(wrap(offer)) gives a new
     * instance holding the offer itself, never a nested one.
     */
    public static Displayable wrap(final Object object) {
        if (object != null) {
            // An already wrapped item is wrapped again from its inner object
            if (object instanceof Displayable) {
                return Displayable.wrap(((Displayable) object).item);
            }
            // isAssignableFrom on the runtime class accepts any implementation or subclass, so an
            // OfferDecorator subclass is wrapped as an offer.
            if (Offer.class.isAssignableFrom(object.getClass())) {
                return new Displayable(object);
            } else if (LoyaltyScheme.class.isAssignableFrom(object.getClass())) {
                return new Displayable(object);
            } else if (Site.class.isAssignableFrom(object.getClass())) {
                return new Displayable(object);
            } else {
                Timber.e("Cannot create displayable from class:" + object + " not implemented?", new Object[0]);
            }
        } else {
            Timber.e("Cannot create resource displayable for null item!", new Object[0]);
        }
        return null;
    }

    /**
     * False for a null item; because every type test is null-safe, accessors on a null item return
     * null, false or an empty list.
     */
    public boolean isSite() {
        return item != null && Site.class.isAssignableFrom(item.getClass());
    }

    /**
     * Offers and schemes give their own linked site, which may be null, while a site returns
     * itself. Offer is tested first, so an object that is several of these types is treated as an
     * offer.
     */
    public Site getSite() {
        if (isOffer()) {
            return ((Offer) item).getSite();
        }
        if (isLoyaltyScheme()) {
            return ((LoyaltyScheme) item).getSite();
        }
        if (isSite()) {
            return (Site) item;
        }
        return null;
    }

    public Location getLocation() {
        if (isOffer()) {
            return ((Offer) item).getLocation();
        }
        if (isLoyaltyScheme()) {
            return ((LoyaltyScheme) item).getLocation();
        }
        if (isSite()) {
            return ((Site) item).getLocation();
        }
        return null;
    }

    /**
     * Never returns null. A site yields a one-element list built from its single location, and an
     * absent list becomes Collections.emptyList(); both are immutable, so callers must not add to
     * the result.
     */
    public List<Location> getLocations() {
        List<Location> locations = null;
        if (isOffer()) {
            locations = ((Offer) item).getLocations();
        } else if (isLoyaltyScheme()) {
            locations = ((LoyaltyScheme) item).getLocations();
        } else if (isSite()) {
            Location loc = getLocation();
            if (loc != null) {
                locations = Collections.singletonList(loc);
            }
        }
        if (locations == null) {
            return Collections.emptyList();
        }
        return locations;
    }

    public boolean isLoyaltyScheme() {
        return item != null && LoyaltyScheme.class.isAssignableFrom(item.getClass());
    }

    /**
     * getKey on this side must be non-null: an unhandled type gives a null key and the call then
     * throws NullPointerException, as does a null argument.
     */
    public boolean hasSameKey(final Displayable displayable) {
        return this.getKey().equals(displayable.getKey());
    }

    public String getKey() {
        if (isOffer()) {
            return ((Offer) item).getOfferKey();
        } else if (isLoyaltyScheme()) {
            return ((LoyaltyScheme) item).getLoyaltySchemeKey();
        } else if (isSite()) {
            return ((Site) item).getSiteKey();
        }
        // Only reached for types wrap would reject, such as an instance built directly with the
        // constructor.
        Timber.e("unhandled object type: " + item.getClass() + " cannot return key, might cause errors", new Object[0]);
        return null;
    }

    /**
     * For offers this is the offer code; for schemes it is the transaction ID of the points
     * balance, present only once the scheme is saved; sites and unsaved schemes give null.
     */
    public String getReference() {
        String reference = null;
        if (isOffer()) {
            reference = ((Offer) item).getCode();
        } else if (isLoyaltyScheme()) {
            LoyaltySchemeBalance balance = ((LoyaltyScheme) item).getLoyaltyPoints();
            if (balance != null) {
                reference = balance.getTransactionId();
            }
        }
        return reference;
    }

    public boolean isOffer() {
        return (item != null && Offer.class.isAssignableFrom(item.getClass()));
    }

    /**
     * An offer not yet saved to the wallet, such as one from the search results.
     */
    public boolean isNewOffer() {
        // Offer saved state comes from WhiteLabelUtils.isOfferAvailable, so an offer that helper
        // reports unavailable counts as new.
        return isOffer() && !isSaved();
    }

    public boolean isAdvert() {
        if (!isOffer()) {
            return false;
        }
        // Adverts are only possible for offers; isWelcomeOffer builds on this check.
        return ((Offer) item).getAdvert();
    }

    public boolean isWelcomeOffer() {
        if (!isAdvert()) {
            return false;
        }
        // We use the welcome tag on adverts to identify them as welcome offers.
        Offer offer = (Offer) item;
        // The tag list is iterated without a null check, so an advert must return a non-null list;
        // a single matching tag is enough, and the comparison ignores case, so "Welcome" also
        // matches.
        List<Tag> tags = offer.getTags();
        for (Tag tag : tags) {
            if (tag.getName().equalsIgnoreCase("welcome")) {
                return true;
            }
        }

        return false;
    }

    public String getName() {
        if (isOffer()) {
            return ((Offer) item).getName();
        } else if (isLoyaltyScheme()) {
            return ((LoyaltyScheme) item).getName();
        } else if (isSite()) {
            return ((Site) item).getName();
        }
        return null;
    }

    /**
     * Looser than isSameAs for two offers: transaction IDs are compared only when both exist,
     * otherwise offer keys, and sites are ignored. Example: offer A with transaction "t1" and
     * offer B with none but the same key give true here and false from isSameAs.
     */
    public boolean isSameEntity(Displayable displayable) {
        boolean equals = false;
        if (isOffer() && displayable.isOffer()) {
            Offer offer = (Offer) item;
            Offer other = (Offer) displayable.item;
            if (offer.getTransactionId() != null && other.getTransactionId() != null) {
                equals = offer.getTransactionId().equals(other.getTransactionId());
            } else {
                equals = offer.getOfferKey().equals(other.getOfferKey());
            }
        } else {
            // Offers paired with non-offers, and all scheme and site pairs, use isSameAs.
            equals = isSameAs(displayable);
        }
        return equals;
    }

    /**
     * Items of different types never match, so an offer and a scheme give false.
     */
    public boolean isSameAs(Displayable displayable) {
        boolean equals = false;
        if (isOffer() && displayable.isOffer()) {
            Offer offer = (Offer) item;
            Offer other = (Offer) displayable.item;
            if (offer != null && other != null) {
                String transactionId = offer.getTransactionId();
                String otherId = other.getTransactionId();
                // When exactly one side has a transaction ID neither branch runs and the result
                // stays false, so a saved offer never matches its unsaved form.
                if (transactionId != null && otherId != null) {
                    equals = transactionId.equals(otherId);
                } else if (transactionId == null && otherId == null) {
                    equals = offer.getOfferKey().equals(other.getOfferKey());
                }
                // If site is available, use it to compare, else just go with offer id
                if (equals && offer.getSite() != null && other.getSite() != null) {
                    equals = offer.getSite().getSiteKey().equals(other.getSite().getSiteKey());
                }
                Timber.d("Comparing:" + offer.getName() + " vs " + other.getName() + " result:" + equals, new Object[0]);
            }
        } else if (isLoyaltyScheme() && displayable.isLoyaltyScheme()) {
            LoyaltyScheme scheme = (LoyaltyScheme) item;
            LoyaltyScheme other = (LoyaltyScheme) displayable.item;
            // Schemes match on loyalty scheme key alone; a null key on this side throws
            // NullPointerException.
            if (scheme != null && other != null && scheme.getLoyaltySchemeKey().equals(other.getLoyaltySchemeKey())) {
                equals = true;
            }
        } else if (isSite() && displayable.isSite()) {
            Site site = getSite();
            Site other = displayable.getSite();
            // getSite returns the item itself for sites, so this compares the two site keys.
            equals = site.getSiteKey().equals(other.getSiteKey());
        }
        Timber.d("isSame: " + this + " other:" + displayable + " res:" + equals, new Object[0]);
        return equals;
    }

    public boolean isSaved() {
        if (isOffer()) {
            // Delegates to WhiteLabelUtils.isOfferAvailable; isNewOffer, getPassbookUrl2 and
            // toString all depend on this result.
            return WhiteLabelUtils.isOfferAvailable(((Offer) item));
        }

        if (isLoyaltyScheme()) {
            // A scheme counts as saved once it has a loyalty points balance; getPassbookUrl2
            // relies on that balance being non-null.
            return ((LoyaltyScheme) item).getLoyaltyPoints() != null;
        }
        // Sites are never saved.
        return false;
    }

    /**
     * Whether a card shows no action button: reward offers have no opt-in, and saved schemes other
     * than SURPRISE ones show their stamp progress instead.
     */
    public boolean isActionHidden() {
        if (isOffer()) {
            return ((Offer) item).isRewardOffer();
        }
        if (isLoyaltyScheme()) {
            // Unsaved schemes always show an action; saved SURPRISE schemes keep it.
            return isSaved() && ((LoyaltyScheme) item).getCollectionType() != LoyaltySchemeCollectionType.SURPRISE;
        }
        return false;
    }

    /**
     * Offers use their image URI, schemes their card image and sites their image URL; any other
     * type gives null.
     */
    public String getImageUrl2() {
        String imageUrl = null;
        if (isOffer()) {
            imageUrl = ((Offer) item).getImageUri();
        }
        if (isLoyaltyScheme()) {
            imageUrl = ((LoyaltyScheme) item).getCardImageUrl();
        } else if (isSite()) {
            imageUrl = ((Site) item).getImageUrl();
        }
        return imageUrl;
    }

    public String getPassbookUrl2() {
        String passbookUrl = null;
        if (isOffer()) {
            passbookUrl = ((Offer) item.getClass().cast(item)).getPassbookUrl();
        } else if (isLoyaltyScheme() && this.isSaved()) {
            passbookUrl = ((LoyaltyScheme) item.getClass().cast(item)).getLoyaltyPoints().getPassbookUrl();
        }
        return passbookUrl;
    }

    /**
     * @return Join collection of sites, of flat list of locations for any object
     */
    public List<Displayable> getNearbyDisplayables(int count, ArrayList<Site> nearby, Location currentLocation) {
        // Return a proper list of locations to show a marker for in the map view.
        List<Displayable> displayables = new ArrayList<>(count);
        // Site groups, or neither an offer nor a loyalty scheme: join own locations with the nearby sites
        if ((isLoyaltyScheme() && (((LoyaltyScheme) item).getSiteGroups() != null && ((LoyaltyScheme) item).getSiteGroups().size() != 0))
                || (!isLoyaltyScheme() && (!isOffer() || (((Offer) item).getSiteGroups() != null && ((Offer) item).getSiteGroups().size() != 0)))) {
            // No locations, use the site
            if (getLocations().isEmpty() && getSite() != null) {
                // With no locations of its own but a linked site, that single site is the only
                // marker, whatever count and nearby hold.
                displayables.add(wrap(this.getSite()));
            } else {
                // Join locations:
                Map<String, Displayable> sitesMap = new HashMap<>();
                // Index the nearby sites by a "latitude,longitude" string; sites sharing exact
                // coordinates overwrite one another, so of two sites at 51.5,-0.1 only the later
                // one stays. nearby must be non-null.
                for (Site site : nearby) {
                    Displayable displayable = Displayable.wrap(site);
                    if (displayable != null) {
                        for (Location loc : displayable.getLocations()) {
                            sitesMap.put(loc.getLatitude() + ","
                                    + loc.getLongitude(), displayable);
                        }
                    }
                }
                // Keep the nearby site whose coordinates exactly equal each of the item's
                // locations; locations with no match are dropped, and a location listed twice adds
                // its site twice.
                List<Displayable> cannonical = new ArrayList<>();
                for (final Location loc : getLocations()) {
                    Displayable displayable = sitesMap.get(loc.getLatitude() + "," + loc.getLongitude());
                    if (displayable != null) {
                        cannonical.add(wrap(displayable.getSite()));
                    }
                }
                // Sort by distance from currentLocation, then keep at most count entries: five
                // matches with count 3 give the nearest three.
                WhiteLabelUtils.sortByLocation(cannonical, currentLocation);
                if (cannonical.size() > count) {
                    displayables.addAll(cannonical.subList(0, count));
                } else {
                    displayables.addAll(cannonical);
                }
            }
        } else {
            // Offers and schemes without site groups show the nearest count sites from nearby, not
            // only those matching their own locations.
            List<Displayable> displays = WhiteLabelUtils.toDisplayables(nearby);
            WhiteLabelUtils.sortByLocation(displays, currentLocation);
            for (int i = 0; i < count && i < displays.size(); i++) {
                displayables.add(displays.get(i));
            }
            // When nothing is added, because nearby is empty or count is 0, the item's own site is
            // the fallback marker.
            if (displayables.isEmpty() && getSite() != null) {
                displayables.add(wrap(this.getSite()));
            }
        }
        return displayables;
    }

    @Override
    public String toString() {
        // Only offers, schemes and sites add a name part; any other type yields just the saved
        // suffix. Calling isSaved here means logging an offer also calls WhiteLabelUtils.
        StringBuilder builder = new StringBuilder();
        if (isOffer()) {
            Offer offer = (Offer) item;
            builder.append("Displayable Offer: [name: ").append(offer.getName()).append("transId: ").append(offer.getTransactionId()).append(" key: ").append(offer.getOfferKey()).append(" status: ").append(offer.getStatus());
        } else if (isLoyaltyScheme()) {
            LoyaltyScheme loyaltyScheme = (LoyaltyScheme) item;
            builder.append("Displayable LoyaltyScheme: [name: ").append(loyaltyScheme.getName());
        } else if (this.isSite()) {
            Site site = (Site) item;
            builder.append("Displayable Site: [name: ").append(site.getName());
        }
        builder.append(" saved: ").append(this.isSaved()).append("]");
        return builder.toString();
    }

}

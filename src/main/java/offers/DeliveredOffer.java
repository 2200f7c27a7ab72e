/*
 * Presents one wallet delivery as an Offer by delegation. Wallet id, transaction id, status and
 * status time come only from the delivery. Code, balance, voucher start, voucher expiry and pass
 * URL take the delivery's value and fall back to the offer's when the delivery's is null. Every
 * other getter reads only the wrapped offer. The constructor stores an empty OfferResource when
 * the delivery carries no offer, so the offer-side getters never call through a null reference.
 */
package offers;

import android.location.Location;

import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;
import com.vallera.podifi.android.sdk.model.Blackout;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Rating;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An offer of the consumer's wallet as the app reads it: the offer's own details, with the
 * delivery's transaction, status, wallet state, code, balance, voucher dates and pass.
 */
public final class DeliveredOffer implements Offer {

    /**
     * Read first by every getter that has a delivery-side value; public, so callers can also reach
     * delivery data the Offer interface does not expose.
     */
    public final OfferDeliveryResource delivery;
    /**
     * Never null after construction: either the delivery's own offer or a fresh empty
     * OfferResource.
     */
    private final OfferResource offer;

    /**
     * The delivery must be non-null, since its getOffer is called here; a null delivery throws
     * NullPointerException at construction.
     */
    public DeliveredOffer(final OfferDeliveryResource delivery) {
        this.delivery = delivery;
        // Example: a delivery whose getOffer returns null gets a new OfferResource, so getName or
        // getTags return whatever an empty resource holds instead of failing.
        this.offer = delivery.getOffer() != null ? delivery.getOffer() : new OfferResource();
    }

    @Override
    public String getWalletItemId() {
        // Same value as getTransactionId, so a wallet item and its transaction share one
        // identifier.
        return delivery.getTransactionId();
    }

    @Override
    public WalletItem.State getWalletState() {
        // Falls back to DEFAULT, so this getter never returns null even when the delivery has no
        // wallet state.
        return delivery.getWalletState() != null ? delivery.getWalletState() : WalletItem.State.DEFAULT;
    }

    @Override
    public String getTransactionId() {
        return delivery.getTransactionId();
    }

    @Override
    public OfferStatus getStatus() {
        // No fallback to the offer, so this may be null when the delivery carries no status.
        return delivery.getStatus();
    }

    @Override
    public Date getStatusChanged() {
        return delivery.getStatusChanged();
    }

    /**
     * The delivery's own code, else the offer's.
     */
    @Override
    public String getCode() {
        return delivery.getCode() != null ? delivery.getCode() : offer.getCode();
    }

    @Override
    public Double getBalance() {
        // Only null triggers the fallback. Example: a delivery balance of 0.0 with an offer
        // balance of 25.0 yields 0.0.
        return delivery.getBalance() != null ? delivery.getBalance() : offer.getBalance();
    }

    @Override
    public Date getVoucherStart() {
        // Each voucher date is chosen on its own, so the start may come from the delivery while
        // the expiry comes from the offer.
        return delivery.getVoucherStart() != null ? delivery.getVoucherStart() : offer.getVoucherStart();
    }

    @Override
    public Date getVoucherExpiry() {
        return delivery.getVoucherExpiry() != null ? delivery.getVoucherExpiry() : offer.getVoucherExpiry();
    }

    @Override
    public String getPassbookUrl() {
        return delivery.getPassbookUrl() != null ? delivery.getPassbookUrl() : offer.getPassbookUrl();
    }

    @Override
    public boolean isWithdrawn() {
        // Read from the offer alone; the delivery's status is not consulted.
        return offer.isWithdrawn();
    }

    /**
     * From here on, each getter forwards to the offer without looking at the delivery.
     */
    @Override
    public String getName() {
        return offer.getName();
    }

    @Override
    public String getDescription() {
        return offer.getDescription();
    }

    @Override
    public String getOfferKey() {
        return offer.getOfferKey();
    }

    @Override
    public OfferAvailabilities getAvailability() {
        return offer.getAvailability();
    }

    @Override
    public boolean isMultiple() {
        return offer.isMultiple();
    }

    @Override
    public Rating getOfferRating() {
        return offer.getOfferRating();
    }

    @Override
    public Double getAmount() {
        return offer.getAmount();
    }

    @Override
    public String getCurrencyCode() {
        return offer.getCurrencyCode();
    }

    @Override
    public boolean isRewardOffer() {
        return offer.isRewardOffer();
    }

    @Override
    public Location getLocation() {
        return offer.getLocation();
    }

    @Override
    public List<String> getSiteGroups() {
        return offer.getSiteGroups();
    }

    @Override
    public String getTimeZone() {
        return offer.getTimeZone();
    }

    @Override
    public boolean isGiftCard() {
        return offer.isGiftCard();
    }

    @Override
    public List<Tag> getTags() {
        return offer.getTags();
    }

    @Override
    public String getCampaignType() {
        return offer.getCampaignType();
    }

    @Override
    public TermsAndConditions getTermsAndConditions() {
        return offer.getTermsAndConditions();
    }

    @Override
    public List<Location> getLocations() {
        return offer.getLocations();
    }

    @Override
    public String getImageUri() {
        return offer.getImageUri();
    }

    @Override
    public Date getStart() {
        return offer.getStart();
    }

    @Override
    public Date getEnd() {
        return offer.getEnd();
    }

    @Override
    public Map<String, Blackout> getBlackouts() {
        return offer.getBlackouts();
    }

    @Override
    public Site getSite() {
        return offer.getSite();
    }

    @Override
    public boolean getVerificationRequired() {
        return offer.getVerificationRequired();
    }

    @Override
    public List<Object> getObjectives() {
        return offer.getObjectives();
    }

    @Override
    public boolean getAdvert() {
        return offer.getAdvert();
    }

    @Override
    public Date getPublishedOn() {
        return offer.getPublishedOn();
    }

    @Override
    public Date getCreatedOn() {
        return offer.getCreatedOn();
    }
}

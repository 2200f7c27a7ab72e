package wallet;

import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.Objects;

/**
 * One item of the cached wallet: an offer delivery, keyed by its transaction id, or a loyalty
 * scheme balance, keyed by its scheme key. Two entries are equal when kind and key match.
 */
public final class ResourceEntry {
    public final Object resource;

    public ResourceEntry(final Object resource) {
        this.resource = resource;
    }

    /**
     * The entry for a wallet item, or null for an item of any other kind.
     */
    public static ResourceEntry forItem(final WalletItem walletItem) {
        if (walletItem instanceof OfferDeliveryResource || walletItem instanceof LoyaltySchemeBalanceResource) {
            return new ResourceEntry(walletItem);
        }
        return null;
    }

    public boolean isOffer() {
        return resource instanceof OfferDeliveryResource;
    }

    public boolean isLoyaltyScheme() {
        return resource instanceof LoyaltySchemeBalanceResource;
    }

    public String getTransactionId() {
        return isOffer() ? ((OfferDeliveryResource) resource).getTransactionId() : null;
    }

    public String getKey() {
        if (isOffer()) {
            return getTransactionId();
        }
        if (isLoyaltyScheme() && ((LoyaltySchemeBalanceResource) resource).getLoyaltyScheme() != null) {
            return ((LoyaltySchemeBalanceResource) resource).getLoyaltyScheme().getLoyaltySchemeKey();
        }
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ResourceEntry)) {
            return false;
        }
        final ResourceEntry other = (ResourceEntry) o;
        return isOffer() == other.isOffer() && Objects.equals(getKey(), other.getKey());
    }

    @Override
    public int hashCode() {
        return Objects.hash(isOffer(), getKey());
    }

    @Override
    public String toString() {
        return (isOffer() ? "offer " : "loyaltyScheme ") + getKey();
    }
}

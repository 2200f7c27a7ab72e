package database;

import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.List;

import sync.CachedList;

/**
 * The SDK's local store: the logged-in consumer, cached search results and the wallet, and the
 * loyalty events that wait for upload.
 */
public interface DatabaseHandler {
    void clearAll();

    ConsumerResource getConsumer();

    boolean saveConsumer(Consumer consumer);

    List<Object> getWallet();

    boolean removeWalletItem(WalletItem walletItem);

    boolean removeLoyaltyEvent(LoyaltyEventResource loyaltyEventResource);

    void saveCollection(CachedList wrapper, String key);
}

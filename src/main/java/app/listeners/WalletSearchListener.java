/*
 * Answers a server sync message by starting a fresh SDK search limited to the wallet resource
 * type. The results are delivered to the application's action listener, the same one that case 0
 * of ActionMessageListener forwards search results to.
 */
package app.listeners;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

public final class WalletSearchListener implements MessageListener {

    public WalletSearchListener(final WhiteLabelApplication application) {
        this.application = application;
    }

    @Override
    public final void onMessage(Object obj) {
        // The cast requires a SyncWithServerMessage and throws ClassCastException for any other
        // message.
        SyncWithServerMessage syncWithServerMessage = (SyncWithServerMessage) obj;
        WhiteLabelApplication application = this.application;
        Search.Builder builder = new Search.Builder();
        builder.addType(SearchResourceTypes.walletType());
        application.sdk.search(application.getActionListener(), builder.build());
    }

    public final WhiteLabelApplication application;
}

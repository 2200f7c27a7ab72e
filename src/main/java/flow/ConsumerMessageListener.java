/*
 * Routes an incoming message to one of two WhiteLabelNavigator static handlers, chosen by the kind
 * fixed at construction.
 */
package flow;

import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;

public final class ConsumerMessageListener implements MessageListener {

    public final WhiteLabelNavigator owner;
    public final int kind;

    public ConsumerMessageListener(WhiteLabelNavigator navigator, int action) {
        super();
        this.kind = action;
        this.owner = navigator;
    }

    @Override
    public final void onMessage(final Object object) {
        int action = this.kind;
        WhiteLabelNavigator navigator = this.owner;
        // Kind 0 casts the message to VerifyConsumerMessage. Any other value casts it to
        // LogoutConsumerMessage and runs the token-error handler, so the message type must match
        // the kind.
        switch (action) {
            case 0:
                WhiteLabelNavigator.dispatchVerifyResult(navigator, (VerifyConsumerMessage) object);
                break;
            default:
                WhiteLabelNavigator.runAzureTokenError(navigator, (LogoutConsumerMessage) object);
                break;
        }
    }

}

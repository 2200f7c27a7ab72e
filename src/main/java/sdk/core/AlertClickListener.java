package sdk.core;

import com.vallera.podifi.android.lib.command.impl.AccountContext;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;

import java.util.HashSet;

/**
 * Listener of a reward collection. Once the caller has seen a success, a sync uploads the stored
 * loyalty event and refreshes the wallet.
 */
public final class AlertClickListener extends LoggingMessageListener
{
   public final PodifiSdkImpl sdk;

   public AlertClickListener(final PodifiSdkImpl sdk, final MessageListener listener)
   {
      super(listener);
      this.sdk = sdk;
   }

   @Override
   public final void handleAfterMessage(final Object message)
   {
      super.handleAfterMessage(message);
      if (((CollectLoyaltyRewardMessage)message).getType() == CollectLoyaltyRewardMessage.Type.SUCCESS)
      {
         PodifiSdkImpl.startSyncFor(this.sdk, PodifiSdkImpl.getGlobalListener(this.sdk),
               new HashSet(AccountContext.BASE_SYNC_TYPES));
      }
   }
}

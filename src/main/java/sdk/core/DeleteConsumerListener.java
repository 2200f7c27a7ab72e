package sdk.core;

import com.vallera.podifi.android.lib.command.impl.AccountContext;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.sdk.message.DeleteConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;

import java.util.HashSet;

/**
 * Listener of a consumer deletion. After a success the local store is cleared and the channel's
 * content is synced again without a consumer.
 */
public final class DeleteConsumerListener extends LoggingMessageListener
{
   public final PodifiSdkImpl sdk;

   public DeleteConsumerListener(final PodifiSdkImpl sdk, final MessageListener listener)
   {
      super(listener);
      this.sdk = sdk;
   }

   @Override
   public final void handleAfterMessage(final Object message)
   {
      super.handleAfterMessage(message);
      if (((DeleteConsumerMessage)message).getType() == DeleteConsumerMessage.Type.SUCCESS)
      {
         ((CachingDatabaseHandler)PodifiSdkImpl.getPersistence(this.sdk)).clearAll();
         PodifiSdkImpl.startSyncFor(this.sdk, PodifiSdkImpl.getGlobalListener(this.sdk),
               new HashSet(AccountContext.LOGOUT_TYPES));
      }
   }
}

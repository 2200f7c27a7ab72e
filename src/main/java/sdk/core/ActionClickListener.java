package sdk.core;

import com.vallera.podifi.android.lib.command.impl.AccountContext;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;

/**
 * Listener of a login with an access token (Facebook, Google, Azure). After a success the
 * consumer's content is synced.
 */
public final class ActionClickListener extends LoggingMessageListener
{
   public final PodifiSdkImpl sdk;

   public ActionClickListener(final PodifiSdkImpl sdk, final MessageListener listener)
   {
      super(listener);
      this.sdk = sdk;
   }

   @Override
   public final void handleAfterMessage(final Object message)
   {
      super.handleAfterMessage(message);
      if (((LoginConsumerMessage)message).getType() == LoginConsumerMessage.Type.SUCCESS)
      {
         PodifiSdkImpl.startSyncFor(this.sdk, PodifiSdkImpl.getGlobalListener(this.sdk), AccountContext.LOGIN_TYPES);
      }
   }
}

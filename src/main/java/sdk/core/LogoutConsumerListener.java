package sdk.core;

import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;

/**
 * Listener of a logout. The logout's own message goes to the caller; the sync that follows it
 * reports to the global listener.
 */
public final class LogoutConsumerListener extends LoggingMessageListener
{
   public final PodifiSdkImpl sdk;

   public LogoutConsumerListener(final PodifiSdkImpl sdk, final MessageListener listener)
   {
      super(listener);
      this.sdk = sdk;
   }

   @Override
   public final void onMessage(final Object message)
   {
      if (message instanceof LogoutConsumerMessage)
         super.onMessage(message);
      else
         PodifiSdkImpl.getGlobalListener(this.sdk).onMessage(message);
   }
}

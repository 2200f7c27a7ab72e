/*
 * Overrides onMessage itself, so the superclass logging and handleAfterMessage hook are bypassed:
 * a successful update triggers a CONSUMER_UPDATE_TYPES sync through a ScreenType wrapper around
 * the global listener, while every other result goes straight to the delegate.
 */
package sdk.core;

import com.vallera.podifi.android.lib.command.impl.AccountContext;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

public final class UpdateConsumerListener extends LoggingMessageListener
{
   public final Consumer           consumer;
   public final MessageListener    delegate;
   public final PodifiSdkImpl sdk;

   public UpdateConsumerListener(final PodifiSdkImpl sdk, final MessageListener podifiListener, final MessageListener delegate,
         final Consumer consumer)
   {
      super(podifiListener);
      this.sdk = sdk;
      this.delegate = delegate;
      this.consumer = consumer;
   }

   @Override
   public final void onMessage(final Object message)
   {
      final UpdateConsumerMessage msg = (UpdateConsumerMessage)message;

      if (msg.getType() == UpdateConsumerMessage.Type.SUCCESS)
      {
         final MessageListener handler = PodifiSdkImpl.getGlobalListener(this.sdk);
         // Submitted with executeFor on the shared pool, not through startSync's "sync" queue, and
         // the success message itself is not forwarded here.
         PodifiSdkImpl.executeFor(this.sdk, new ScreenType(this, handler, msg, 1), PodifiSdkImpl.getCommandFactory(sdk).create(AccountContext.CONSUMER_UPDATE_TYPES));
      }
      else
         this.delegate.onMessage(msg);
   }
}

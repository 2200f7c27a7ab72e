/*
 * Runs follow-up work once the caller's listener has seen a registration result: on success it
 * queues a REGISTER_TYPES sync reported to the SDK's global listener and, when the registered
 * consumer carries an image, uploads it.
 */
package sdk.core;

import android.graphics.Bitmap;

import com.vallera.podifi.android.lib.command.impl.AccountContext;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

public final class RegisterConsumerListener extends LoggingMessageListener
{
   public final Consumer           consumer;
   public final PodifiSdkImpl sdk;

   public RegisterConsumerListener(final PodifiSdkImpl sdk, final MessageListener podifiListener,
         final Consumer consumer)
   {
      super(podifiListener);
      this.sdk = sdk;
      this.consumer = consumer;
   }

   @Override
   public final void handleAfterMessage(final Object message)
   {
      // The cast throws ClassCastException if anything other than a RegisterConsumerMessage
      // arrives.
      final RegisterConsumerMessage msg = (RegisterConsumerMessage)message;
      super.handleAfterMessage(msg);

      // Other result types are only logged by the superclass call.
      if (msg.getType() == RegisterConsumerMessage.Type.SUCCESS)
      {
         final MessageListener handler = PodifiSdkImpl.getGlobalListener(this.sdk);
         PodifiSdkImpl.startSyncFor(this.sdk, handler, AccountContext.REGISTER_TYPES);

         final Bitmap image = this.consumer.getImage();
         if (image != null)
         {
            PodifiSdkImpl.uploadImageFor(this.sdk, image);
         }
      }
   }

}

/*
 * Wraps the caller's listener for a verification step. After the base class handles each message,
 * a sync of the consumer update types starts only when the step succeeded and the verification was
 * a completing one.
 */
package sdk.core;

import com.vallera.podifi.android.lib.command.impl.AccountContext;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;

import java.util.HashSet;

/**
 * Listener of a verification. Once a verification is completed, the consumer's content is synced.
 */
public final class VerifyConsumerListener extends LoggingMessageListener
{
   public final PodifiSdkImpl sdk;
   public final ConsumerVerification verification;

   public VerifyConsumerListener(final PodifiSdkImpl sdk, final MessageListener listener,
         final ConsumerVerification verification)
   {
      super(listener);
      this.sdk = sdk;
      this.verification = verification;
   }

   @Override
   public final void handleAfterMessage(final Object message)
   {
      super.handleAfterMessage(message);
      // The type is read from the verification passed in at construction, not from the message, so
      // a successful step of any other type starts no sync.
      if (((VerifyConsumerMessage)message).getType() == VerifyConsumerMessage.Type.SUCCESS
            && this.verification.getType() == ConsumerVerification.Type.COMPLETE)
      {
         // startSyncFor gets its own HashSet copy instead of the shared constant.
         PodifiSdkImpl.startSyncFor(this.sdk, PodifiSdkImpl.getGlobalListener(this.sdk),
               new HashSet(AccountContext.CONSUMER_UPDATE_TYPES));
      }
   }
}

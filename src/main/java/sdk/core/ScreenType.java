package sdk.core;

import com.vallera.podifi.android.lib.command.impl.AccountContext;
import com.vallera.podifi.android.sdk.message.HandlePushMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;

import java.util.HashSet;

/**
 * Two listeners in one, chosen by mode. Mode 0 wraps the listener of a push: after a handled push
 * a full sync is started. Mode 1 wraps the sync that follows a consumer update: the sync goes to
 * the listener given, then the update's own message to the caller of the update.
 */
public final class ScreenType extends LoggingMessageListener
{
   public final Object owner;
   public final Object payload;
   public final int mode;

   public ScreenType(final Object owner, final MessageListener listener, final Object payload, final int mode)
   {
      super(listener);
      this.owner = owner;
      this.payload = payload;
      this.mode = mode;
   }

   @Override
   public final void handleAfterMessage(final Object message)
   {
      super.handleAfterMessage(message);
      if (this.mode == 1)
      {
         ((UpdateConsumerListener)this.owner).delegate.onMessage(this.payload);
      }
      else if (((HandlePushMessage)message).getType() == HandlePushMessage.Type.SUCCESS)
      {
         final PodifiSdkImpl sdk = (PodifiSdkImpl)this.owner;
         PodifiSdkImpl.startSyncFor(sdk, PodifiSdkImpl.getGlobalListener(sdk), new HashSet(AccountContext.FULL_SYNC_TYPES));
      }
   }
}

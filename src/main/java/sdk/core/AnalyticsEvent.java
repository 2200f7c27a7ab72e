package sdk.core;

import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;

import logging.AppLogger;

/**
 * Wraps the listener of a sync. The outcome is logged with the app's run count once the caller
 * has seen it.
 */
public final class AnalyticsEvent extends LoggingMessageListener
{
   public final PodifiSdkImpl sdk;

   public AnalyticsEvent(final PodifiSdkImpl sdk, final MessageListener listener)
   {
      super(listener);
      this.sdk = sdk;
   }

   @Override
   public final void handleAfterMessage(final Object message)
   {
      super.handleAfterMessage(message);
      if (message instanceof SyncWithServerMessage)
      {
         AppLogger.logger.info("Sync finished: " + ((SyncWithServerMessage)message).getType());
      }
   }
}

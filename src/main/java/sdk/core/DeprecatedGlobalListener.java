package sdk.core;

import com.vallera.podifi.android.sdk.message.MessageListener;

import logging.AppLogger;

/**
 * Stands in when the app gives no global listener: the messages meant for it are only logged.
 */
public final class DeprecatedGlobalListener implements MessageListener
{
   @Override
   public void onMessage(final Object message)
   {
      AppLogger.logger.info("No global listener for message: " + message);
   }
}

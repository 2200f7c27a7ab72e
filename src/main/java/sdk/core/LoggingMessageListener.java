/*
 * Wraps another listener: onMessage logs the message, forwards it to the wrapped listener, then
 * calls the handleAfterMessage hook, which subclasses override for follow-up work; if the wrapped
 * listener throws, the hook is skipped.
 */
package sdk.core;

import logging.AppLogger;

import com.vallera.podifi.android.sdk.message.MessageListener;

public abstract class LoggingMessageListener implements MessageListener
{
   public final MessageListener listener;

   public LoggingMessageListener(final MessageListener listener)
   {
      this.listener = listener;
   }

   public void handleAfterMessage(final Object message)
   {
      AppLogger.logger.verbose("Handling after message: " + message + " for listener: " + this.listener);
   }

   @Override
   @SuppressWarnings("unchecked")
   public void onMessage(final Object message)
   {
      AppLogger.logger.verbose("Handling message: " + String.valueOf(message) + " for listener: " + this.listener);
      this.listener.onMessage(message);
      handleAfterMessage(message);
   }

}

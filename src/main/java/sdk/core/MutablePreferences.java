package sdk.core;

/**
 * Listener of an image upload: the updated consumer goes to the global listener.
 */
public final class MutablePreferences extends LoggingMessageListener
{
   public final PodifiSdkImpl sdk;

   public MutablePreferences(final PodifiSdkImpl sdk)
   {
      super(PodifiSdkImpl.getGlobalListener(sdk));
      this.sdk = sdk;
   }
}

package sdk.core;

import android.location.Location;

import com.vallera.podifi.android.sdk.PodifiSdk;

/**
 * The location the commands send, asked from the app's location provider at each call.
 */
public final class LocationProvider
{
   public final PodifiSdkImpl sdk;

   public LocationProvider(final PodifiSdkImpl sdk)
   {
      this.sdk = sdk;
   }

   public Location getLocation()
   {
      final PodifiSdk.LocationProvider provider = PodifiSdkImpl.getLocationProvider(this.sdk);
      return provider != null ? provider.getLocation() : null;
   }
}

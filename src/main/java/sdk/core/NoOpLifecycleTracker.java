package sdk.core;

import lifecycle.LifecycleTracker;

/**
 * Used when lifecycle events are not tracked: no runs are counted.
 */
public final class NoOpLifecycleTracker implements LifecycleTracker
{
   @Override
   public long getRunCount()
   {
      return 0;
   }
}

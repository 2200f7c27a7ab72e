package app.model;

import java.util.Date;

/**
 * Fields are final, but the Date object itself stays mutable.
 */
public final class StampedValue {

  public final int revision;

  public final Date timestamp;

  // The third argument is not used.
  public StampedValue(int revision, Date timestamp, int marker) {
    this.revision = revision;
    this.timestamp = timestamp;
  }
}

/*
 * Mutable holder of a payload with integer flags and a long expiry.
 */
package app.model;

public final class Record {

  public Object payload;

  public int flags;
  public long expiry;
}

/*
 * Writes a last-location request's four fixed fields into a Parcel, in declaration order: the age,
 * granularity, bypass flag and impersonated package.
 */
package app.request;

import android.os.Parcel;
import android.os.Parcelable;

/** A request for the last location: its maximum age, granularity, throttle bypass and impersonated package. */
public class LocationQuery implements Parcelable {
    public final long maxUpdateAgeMillis;

    public final int granularity;

    public final boolean bypass;

    public final String impersonation;

    public LocationQuery(long maxUpdateAgeMillis, int granularity, boolean bypass, String impersonation) {
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.granularity = granularity;
        this.bypass = bypass;
        this.impersonation = impersonation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout of the parcel, so whatever reads it must take
        // the values in the same order.
        dest.writeLong(this.maxUpdateAgeMillis);
        dest.writeInt(this.granularity);
        // Parcel has no boolean write here, so the flag goes out as an int, 1 for true and 0 for
        // false.
        dest.writeInt(this.bypass ? 1 : 0);
        dest.writeString(this.impersonation);
    }
}

/*
 * Writes a nullable parcelable as an int flag, 0 for null or 1 followed by its body, and reads it
 * back the same way.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes and reads a nullable parcelable behind a presence flag. */
public final class ParcelUtil {
    private ParcelUtil() {
    }

    public static void write(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    public static <T> T read(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any nonzero flag counts as present.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }
}

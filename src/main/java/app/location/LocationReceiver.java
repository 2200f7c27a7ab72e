/*
 * Packs a delivery target for the location service into a Parcel: a type, two binders, an optional
 * pending intent and a tag, which writeToParcel writes in one fixed order.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Tells the location service where to deliver: a listener, a callback binder or a pending intent. */
public class LocationReceiver implements Parcelable {
    public final int type;

    public final IBinder listener;

    public final IBinder callback;

    public final PendingIntent pendingIntent;

    public final String tag;

    public LocationReceiver(int type, IBinder listener, IBinder callback, PendingIntent pendingIntent, String tag) {
        this.type = type;
        this.listener = listener;
        this.callback = callback;
        this.pendingIntent = pendingIntent;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading side takes fields back by position, so this order is the layout. The pending
        // intent goes through ParcelUtil, which writes a 0 flag for null.
        dest.writeInt(this.type);
        dest.writeStrongBinder(this.listener);
        dest.writeStrongBinder(this.callback);
        ParcelUtil.write(dest, this.pendingIntent);
        dest.writeString(this.tag);
    }
}

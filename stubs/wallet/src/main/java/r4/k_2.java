// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

import android.os.Parcel;
import android.os.Parcelable;

/** Payment data: the JSON answer given to the page. */
public final class k_2 implements Parcelable {
    public String r;

    public static final Parcelable.Creator<k_2> CREATOR = new Parcelable.Creator<k_2>() {
        @Override
        public k_2 createFromParcel(Parcel in) {
            k_2 data = new k_2();
            data.r = in.readString();
            return data;
        }

        @Override
        public k_2[] newArray(int size) {
            return new k_2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(r);
    }
}

/*
 * Holds a push notification's style type and big-picture value as a Parcelable. writeToParcel and
 * CREATOR move both nullable strings through a Parcel.
 */
package com.vallera.podifi.android.client.whitelabel.lib.push

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PushStylePayload(val type: String?, val bigPicture: String?) : Parcelable {
    companion object {
        const val BIG_PICTURE_TYPE = "big_picture"

        @JvmField
        val CREATOR: Parcelable.Creator<PushStylePayload> = object : Parcelable.Creator<PushStylePayload> {
            override fun createFromParcel(parcel: Parcel): PushStylePayload {
                // The two strings are read in the order writeToParcel writes them, type first.
                // Swapping the order on either side would swap the fields, and null values survive
                // the round trip.
                return PushStylePayload(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PushStylePayload?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.type)
        out.writeString(this.bigPicture)
    }
}

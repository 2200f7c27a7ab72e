/*
 * Rebuilds parcelable objects of many unrelated classes from a Parcel, and allocates arrays for
 * them, using one integer code fixed when the creator is built. createFromParcel and newArray
 * switch on the same codes, 0 through 28, and any other value falls through to NetPayload in both.
 * Some cases hand the Parcel to the target class's own constructor. Other cases read the fields
 * here, one by one, so the read order must match the order in which the object was written. Case 1
 * differs: it reads a platform MediaDescription and converts it, rather than reading compat fields
 * directly.
 */
package android.support.v4.media;

import loaders.ClassLoaderHolder;

import kotlin.jvm.internal.Intrinsics;

import savedstate.CounterParcelable;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.activity.result.IntentSenderRequest;
import androidx.fragment.app.U_2;
import androidx.fragment.app.a0_2;
import androidx.fragment.app.c_2;
import androidx.fragment.app.d0_2;
import androidx.versionedparcelable.ParcelImpl;

import parcels.ParcelableWrapper;

import net.NetRequestInfo;
import net.NetStatus;
import net.NetPayload;
import com.facebook.AuthenticationToken;
import com.facebook.AuthenticationTokenHeader;
import com.facebook.AccessToken;
import com.facebook.AuthenticationTokenClaims;

import java.util.ArrayList;

import widget.ToggleState;

import recycler.RangeState;
import recycler.IndexedFlags;
import recycler.PagingState;

// Creator shared by several parcelable types; the type selects which one is read.
public final class a_2 implements Parcelable.Creator {
    /**
     * Set once in the constructor and read by both switches. Both switches must map a given code
     * to the same class, or newArray would return arrays of a type createFromParcel never
     * produces.
     */
    public final int type;

    public a_2(int i) {
        this.type = i;
    }

    /**
     * Reads only as much as the chosen case needs, leaving the Parcel positioned after this
     * object, so callers that read several objects in sequence rely on every case consuming
     * exactly what was written.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 1:
                // The platform creator reads the object. A null result ends the case with null
                // rather than an empty compat description.
                Object createFromParcel = MediaDescription.CREATOR.createFromParcel(parcel);
                if (createFromParcel == null) {
                    return null;
                }
                MediaDescription mediaDescription = (MediaDescription) createFromParcel;
                String mediaId = mediaDescription.getMediaId();
                CharSequence title = mediaDescription.getTitle();
                CharSequence subtitle = mediaDescription.getSubtitle();
                CharSequence description = mediaDescription.getDescription();
                Bitmap iconBitmap = mediaDescription.getIconBitmap();
                Uri iconUri = mediaDescription.getIconUri();
                Bundle extras = mediaDescription.getExtras();
                Bundle bundle = extras;
                boolean z = false;
                Uri uri = null;
                Uri uri2 = null;
                // The bundle's class loader is set before getParcelable so that the Uri stored
                // under the media-URI key can be unparcelled. Without extras, no URI is looked up
                // and the bundle stays null.
                if (extras != null) {
                    bundle = extras;
                    bundle.setClassLoader(ClassLoaderHolder.class.getClassLoader());
                    uri2 = (Uri) bundle.getParcelable("android.support.v4.media.description.MEDIA_URI");
                }
                if (uri2 != null) {
                    // A bundle of exactly two entries, holding the media URI and the null-bundle
                    // flag, stood for "no extras", so it becomes null. Any other bundle keeps its
                    // remaining keys once both helper keys are removed. For example, {MEDIA_URI,
                    // NULL_BUNDLE_FLAG} gives null, and {MEDIA_URI, NULL_BUNDLE_FLAG, foo} gives
                    // {foo}.
                    if (bundle.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && bundle.size() == 2) {
                        z = true;
                    }
                    if (z) {
                        bundle = null;
                    } else {
                        bundle.remove("android.support.v4.media.description.MEDIA_URI");
                        bundle.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                    }
                }
                // A URI found in the extras wins. Otherwise, on API 23 and above, the platform
                // object's own media URI is used, and below 23 the URI stays null.
                if (uri2 != null) {
                    uri = uri2;
                } else if (Build.VERSION.SDK_INT >= 23) {
                    uri = mediaDescription.getMediaUri();
                }
                MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat(mediaId, title, subtitle, description, iconBitmap, iconUri, bundle, uri);
                // The platform description read above is attached to the result along with the
                // copied fields.
                mediaDescriptionCompat.x = createFromParcel;
                return mediaDescriptionCompat;
            case 2:
                return new MediaMetadataCompat(parcel);
            case 3:
                // Two values are read, an int followed by a float, so the writer must use that
                // same order.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 4:
                return new MediaSessionCompat$QueueItem(parcel);
            case 5:
                MediaSessionCompat$ResultReceiverWrapper mediaSessionCompat$ResultReceiverWrapper = new MediaSessionCompat$ResultReceiverWrapper();
                // Only the platform ResultReceiver is carried in the parcel; the wrapper itself
                // has no other state read here.
                mediaSessionCompat$ResultReceiverWrapper.d = (ResultReceiver) ResultReceiver.CREATOR.createFromParcel(parcel);
                return mediaSessionCompat$ResultReceiverWrapper;
            case 6:
                // A null class loader makes the Parcel fall back to its default loader to resolve
                // the nested parcelable.
                return new MediaSessionCompat$Token(parcel.readParcelable(null));
            case 7:
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                // Five ints are read into the fields in the order d, k, n, p, e. Swapping any two
                // reads would silently mix up the values.
                parcelableVolumeInfo.d = parcel.readInt();
                parcelableVolumeInfo.k = parcel.readInt();
                parcelableVolumeInfo.n = parcel.readInt();
                parcelableVolumeInfo.p = parcel.readInt();
                parcelableVolumeInfo.e = parcel.readInt();
                return parcelableVolumeInfo;
            case 8:
                return new PlaybackStateCompat(parcel);
            case 9:
                return new ParcelableWrapper(parcel);
            case 10:
                return new androidx.activity.result.a_2(parcel);
            case 11:
                Intrinsics.checkNotNullParameter(parcel, "inParcel");
                // The IntentSender is mandatory, and checkNotNull throws if it reads as null. The
                // Intent may be null. Two ints follow, in the order passed to the constructor.
                Parcelable readParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                Intrinsics.checkNotNull(readParcelable);
                return new IntentSenderRequest((IntentSender) readParcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 12:
                ToggleState toggleState = new ToggleState(parcel);
                // The superclass state is read by the constructor first, then one byte, where any
                // nonzero value means true.
                toggleState.enabled = parcel.readByte() != 0;
                return toggleState;
            case 13:
                // The count is read after the constructor has consumed the saved superclass state.
                CounterParcelable counterParcelable = new CounterParcelable(parcel);
                counterParcelable.count = parcel.readInt();
                return counterParcelable;
            case 14:
                return new androidx.fragment.app.b_2(parcel);
            case 15:
                return new c_2(parcel);
            case 16:
                U_2 entry = new U_2();
                // A string and then an int are read, in this order.
                entry.d = parcel.readString();
                entry.e = parcel.readInt();
                return entry;
            case 17:
                a0_2 managerState = new a0_2();
                // These three fields are given defaults and then overwritten by the reads below.
                // Nine values are read in a fixed order: two string lists, a typed array, an int,
                // a string, a string list, and two typed lists. Each typed read uses the CREATOR
                // of its element class.
                managerState.p = null;
                managerState.q = new ArrayList();
                managerState.r = new ArrayList();
                managerState.d = parcel.createStringArrayList();
                managerState.e = parcel.createStringArrayList();
                managerState.k = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR);
                managerState.n = parcel.readInt();
                managerState.p = parcel.readString();
                managerState.q = parcel.createStringArrayList();
                managerState.r = parcel.createTypedArrayList(c_2.CREATOR);
                managerState.t = parcel.createTypedArrayList(U_2.CREATOR);
                return managerState;
            case 18:
                return new d0_2(parcel);
            case 19:
                RangeState rangeState = new RangeState();
                rangeState.start = parcel.readInt();
                rangeState.end = parcel.readInt();
                // Only the exact value 1 yields true, so 1 maps to true while 0 or 2 map to false.
                rangeState.inclusive = parcel.readInt() == 1;
                return rangeState;
            case 20:
                IndexedFlags indexedFlags = new IndexedFlags();
                indexedFlags.offset = parcel.readInt();
                indexedFlags.length = parcel.readInt();
                indexedFlags.flagged = parcel.readInt() == 1;
                // A count is read first. A positive count allocates an array of that size, which
                // readIntArray then fills; for example, 3 gives int[3]. A zero or negative count
                // leaves values unassigned and reads no elements.
                int readInt = parcel.readInt();
                if (readInt > 0) {
                    indexedFlags.values = new int[readInt];
                    parcel.readIntArray(indexedFlags.values);
                }
                return indexedFlags;
            case 21:
                PagingState pagingState = new PagingState();
                pagingState.start = parcel.readInt();
                pagingState.end = parcel.readInt();
                pagingState.firstCount = parcel.readInt();
                // The same count-then-array scheme is applied twice, once for the first values and
                // once for the second values. Each count is kept on its field even when it is zero
                // or negative and no array is read.
                int i = pagingState.firstCount;
                if (i > 0) {
                    pagingState.firstValues = new int[i];
                    parcel.readIntArray(pagingState.firstValues);
                }
                pagingState.secondCount = parcel.readInt();
                int i2 = pagingState.secondCount;
                if (i2 > 0) {
                    pagingState.secondValues = new int[i2];
                    parcel.readIntArray(pagingState.secondValues);
                }
                // Three int-encoded flags follow, each true only for the value 1. Then a list is
                // read using IndexedFlags' class loader, so its elements can be unparcelled.
                pagingState.flagOne = parcel.readInt() == 1;
                pagingState.flagTwo = parcel.readInt() == 1;
                pagingState.flagThree = parcel.readInt() == 1;
                pagingState.entries = parcel.readArrayList(IndexedFlags.class.getClassLoader());
                return pagingState;
            case 22:
                return new ParcelImpl(parcel);
            case 23:
                // This Kotlin null check throws at once on a null parcel, before the constructor
                // runs.
                Intrinsics.checkNotNullParameter(parcel, "source");
                return new AccessToken(parcel);
            case 24:
                Intrinsics.checkNotNullParameter(parcel, "source");
                return new AuthenticationToken(parcel);
            case 25:
                Intrinsics.checkNotNullParameter(parcel, "source");
                return new AuthenticationTokenClaims(parcel);
            case 26:
                Intrinsics.checkNotNullParameter(parcel, "source");
                return new AuthenticationTokenHeader(parcel);
            case 27:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Three ints and four strings are read, in that order. The remaining three
                // constructor arguments are fixed as null, null and false rather than read from
                // the parcel.
                return new NetRequestInfo(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), null, null, false);
            case 28:
                Intrinsics.checkNotNullParameter(parcel, "source");
                return new NetStatus(parcel);
            // Code 29 and any code outside 0 to 28 end up here.
            default:
                Intrinsics.checkNotNullParameter(parcel, "source");
                return new NetPayload(parcel);
        }
    }

    /**
     * Returns an array of i slots, with every element null, typed to the class that
     * createFromParcel builds for the same code. Case 1 still returns a MediaDescriptionCompat
     * array even though createFromParcel can return null for that case.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new MediaBrowserCompat$MediaItem[i];
            case 1:
                return new MediaDescriptionCompat[i];
            case 2:
                return new MediaMetadataCompat[i];
            case 3:
                return new RatingCompat[i];
            case 4:
                return new MediaSessionCompat$QueueItem[i];
            case 5:
                return new MediaSessionCompat$ResultReceiverWrapper[i];
            case 6:
                return new MediaSessionCompat$Token[i];
            case 7:
                return new ParcelableVolumeInfo[i];
            case 8:
                return new PlaybackStateCompat[i];
            case 9:
                return new ParcelableWrapper[i];
            case 10:
                return new androidx.activity.result.a_2[i];
            case 11:
                return new IntentSenderRequest[i];
            case 12:
                return new ToggleState[i];
            case 13:
                return new CounterParcelable[i];
            case 14:
                return new androidx.fragment.app.b_2[i];
            case 15:
                return new c_2[i];
            case 16:
                return new U_2[i];
            case 17:
                return new a0_2[i];
            case 18:
                return new d0_2[i];
            case 19:
                return new RangeState[i];
            case 20:
                return new IndexedFlags[i];
            case 21:
                return new PagingState[i];
            case 22:
                return new ParcelImpl[i];
            case 23:
                return new AccessToken[i];
            case 24:
                return new AuthenticationToken[i];
            case 25:
                return new AuthenticationTokenClaims[i];
            case 26:
                return new AuthenticationTokenHeader[i];
            case 27:
                return new NetRequestInfo[i];
            case 28:
                return new NetStatus[i];
            default:
                return new NetPayload[i];
        }
    }
}

/*
 * Keeps the Android context and a lazily built value that LocationProvider casts to a
 * FusedLocationProviderClient, so the client is created on first getValue and then reused.
 */
package app.location;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.dispatch.SwitchLambda;

public final class LocationClientHolder {
    public final Context context;

    public final Lazy fusedClient;

    public LocationClientHolder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.fusedClient = LazyKt.lazy(new SwitchLambda(this, 8));
    }
}

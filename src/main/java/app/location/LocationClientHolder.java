package app.location;

import kotlin.SynchronizedLazyImpl;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.dispatch.SwitchLambda;

public final class LocationClientHolder {
    public final Context context;

    public final SynchronizedLazyImpl fusedClient;

    public LocationClientHolder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // The location client is built lazily on first access, not when the holder is created.
        this.fusedClient = new SynchronizedLazyImpl(new SwitchLambda(this, 8), null);
    }
}

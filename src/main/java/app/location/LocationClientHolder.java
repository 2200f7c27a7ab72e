package app.location;

import app.core.LazyHolder;

import app.util.Preconditions;

import android.content.Context;

import app.dispatch.SwitchLambda;

public final class LocationClientHolder {
    public final Context context;

    public final LazyHolder fusedClient;

    public LocationClientHolder(Context context) {
        Preconditions.checkNotNullParameter(context, "context");
        this.context = context;
        // The location client is built lazily on first access, not when the holder is created.
        this.fusedClient = new LazyHolder(new SwitchLambda(this, 8));
    }
}

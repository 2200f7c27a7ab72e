/*
 * A Kotlin Function1 callback that casts the received object to Uri and passes it to
 * RegistrationFragment.onPhotoSelected for its fragment, then returns Unit.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.net.Uri;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class UriResultHandler implements Function1 {

    public final int kind;
    public final RegistrationFragment fragment;

    public UriResultHandler(RegistrationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Every kind, whatever its value, reaches the default branch. A non-Uri argument throws
        // ClassCastException.
        switch (kind) {
            default:
                RegistrationFragment.onPhotoSelected(fragment, (Uri) obj);
                return unit;
        }
    }
}

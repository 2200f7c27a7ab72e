package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.net.Uri;

import functions.ResultCallback;
import results.NoResult;

public final class UriResultHandler implements ResultCallback {

    public final int kind;
    public final RegistrationFragment fragment;

    public UriResultHandler(RegistrationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        NoResult unit = NoResult.INSTANCE;
        // Every kind takes this branch. The value must be a Uri and is set as the membership
        // photo.
        switch (kind) {
            default:
                RegistrationFragment.onPhotoSelected(fragment, (Uri) obj);
                return unit;
        }
    }
}

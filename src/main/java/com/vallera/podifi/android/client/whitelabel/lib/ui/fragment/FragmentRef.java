package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import forms.FormCallback;

/**
 * Implements FormCallback with no methods of its own; only holds the fragment.
 */
public final class FragmentRef implements FormCallback {

    public final BaseFragment fragment;

    public FragmentRef(BaseFragment fragment) {
        this.fragment = fragment;
    }
}

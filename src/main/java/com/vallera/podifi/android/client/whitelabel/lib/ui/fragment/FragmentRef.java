package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Holds the fragment; it has no methods of its own.
 */
public final class FragmentRef {

    public final BaseFragment fragment;

    public FragmentRef(BaseFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * RecyclerView holder that keeps its item view and a weak reference to a fragment, so a recycled
 * row does not stop the fragment from being garbage collected.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FragmentViewHolder extends ViewHolder {
    public final View rootView;
    public final WeakReference fragmentRef;

    public FragmentViewHolder(View rootView, WeakReference fragmentRef) {
        super(rootView);
        // The reference itself must be non-null, though the fragment it points to may already have
        // been cleared.
        Intrinsics.checkNotNullParameter(fragmentRef, "fragmentRef");
        this.rootView = rootView;
        this.fragmentRef = fragmentRef;
    }

}

/*
 * Pairs a container view with its BottomSheetBehavior so both can be kept and passed around as one
 * immutable value.
 */
package app.form;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetHolder {
    public final BottomSheetBehavior behavior;
    public final View container;

    public BottomSheetHolder(ViewGroup viewGroup, BottomSheetBehavior bottomSheetBehavior) {
        this.container = viewGroup;
        this.behavior = bottomSheetBehavior;
    }
}

/*
 * CoordinatorLayout behaviour that moves a RelativeLayout child out of a Snackbar's way. It
 * depends on any SnackbarLayout sibling, and whenever that sibling moves, it shifts the layout up
 * by the part of the snackbar that is showing.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar.SnackbarLayout;

public class RelativeLayoutCoordinatorBehaviour extends CoordinatorLayout.Behavior {
    /**
     * This two-argument form is the constructor CoordinatorLayout uses when the behaviour is
     * declared in XML.
     */
    public RelativeLayoutCoordinatorBehaviour(Context context, AttributeSet attributeSet) {
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View view, View view2) {
        return view2 instanceof SnackbarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View view, View view2) {
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // For a 120 px snackbar at translation 0, min(0, -120) lifts the layout by 120. At
        // translation 80 it lifts by 40, and at 120 or more the shift is 0.
        relativeLayout.setTranslationY(Math.min(0.0f, view2.getTranslationY() - view2.getHeight()));
        return true;
    }
}

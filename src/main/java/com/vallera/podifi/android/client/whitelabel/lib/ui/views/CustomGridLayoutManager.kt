/*
 * Lays out a RecyclerView grid with predictive item animations turned off. An
 * IndexOutOfBoundsException raised while laying out children is logged instead of propagating.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import timber.log.Timber
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.State

/**
 * GridLayoutManager that always returns false for B0 and logs an
 * IndexOutOfBoundsException thrown during b0 instead of rethrowing it.
 */
class CustomGridLayoutManager : GridLayoutManager {
    /**
     * The activity serves as the Context, and spanCount sets the number of columns of a vertical
     * grid.
     */
    constructor(spanCount: Int, context: WhiteLabelMainActivity) : super(context, spanCount) {}

    /**
     * Returning false means RecyclerView does not ask for the predictive pre-layout pass that
     * appearing and disappearing item animations use.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun onLayoutChildren(recycler: Recycler?, state: State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e, "Error - IndexOutOfBoundsException in RecyclerView happens")
        }
    }

    /**
     * Constructor for XML inflation; the attributes go straight to GridLayoutManager, which reads
     * its span settings from them.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleArr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleArr,
        defStyleRes
    ) {
    }

}

package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import timber.log.Timber
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import z0.g0_2
import z0.k0_2

/**
 * GridLayoutManager that always returns false for B0 and logs an
 * IndexOutOfBoundsException thrown during b0 instead of rethrowing it.
 */
class CustomGridLayoutManager : GridLayoutManager {
    constructor(spanCount: Int, context: WhiteLabelMainActivity) : super(spanCount) {}

    override fun B0(): Boolean {
        return false
    }

    /**
     * An IndexOutOfBoundsException from the superclass is logged and swallowed, ending that pass
     * early. Other exceptions still propagate.
     */
    override fun b0(recycler: g0_2?, state: k0_2?) {
        try {
            super.b0(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e, "Error - IndexOutOfBoundsException in RecyclerView happens")
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleArr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleArr,
        defStyleRes
    ) {
    }

    constructor(spanCount: Int) : super(spanCount) {}
}

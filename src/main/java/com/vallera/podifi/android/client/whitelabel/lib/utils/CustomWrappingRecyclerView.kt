/*
 * Wraps each runnable given to post or postOnAnimation in a SafeRunnable before it reaches
 * RecyclerView. Both overrides are final so that subclasses cannot bypass the wrapping.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that wraps every posted runnable in a [SafeRunnable].
 */
open class CustomWrappingRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    final override fun post(action: Runnable?): Boolean {
        return super.post(SafeRunnable(action))
    }

    final override fun postOnAnimation(action: Runnable?) {
        super.postOnAnimation(SafeRunnable(action))
    }
}

package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * width given as a percentage of the screen width; a negative percentage marks it as not applicable (n/a)
 */
class ScreenWidthSpec(context: Context, percent: Double) {
    val usePercent: Boolean

    val width: Double

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        val display = windowManager.defaultDisplay
        display.getMetrics(metrics)
        // Only negative values mean n/a; zero percent is still valid and gives width 0.0.
        if (percent < 0) {
            // n/a or invalid
            usePercent = false
            width = 0.0
        } else {
            // valid
            usePercent = true
            // The result is in pixels, not a fraction: 50 percent of a 1080-pixel-wide display
            // gives 540.0.
            width = (metrics.widthPixels * percent) / 100
        }
    }
}

/*
 * Answers two screen queries: the current orientation, from the resources, and the width of the
 * display in pixels.
 */
package com.talsano.surveys.utils

import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {

    fun isLandscape(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Width of the default display in pixels.
     */
    @Suppress("DEPRECATION")
    fun getScreenWidth(windowManager: WindowManager): Int {
        val metrics = DisplayMetrics()
        // Display.getMetrics is deprecated, hence the suppression; it fills the metrics object in
        // place.
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }
}

package com.talsano.surveys.presentation.theming

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/**
 * Alpha is rounded: opacity 0.3 gives 77 (76.5 rounded up). Contrast switches at luminance 0.5.
 */
object ColorHelper {

    /**
     * The colour with its alpha set from an opacity between 0 and 1, e.g. 0.5 gives alpha 128.
     */
    fun getArgbValue(colorInt: Int, opacity: Float): Int =
        ColorUtils.setAlphaComponent(colorInt, (opacity * 255).roundToInt())

    /**
     * Black on light colours and white on dark ones.
     */
    fun getContrastColor(colorInt: Int): Int =
        if (ColorUtils.calculateLuminance(colorInt) > 0.5) Color.BLACK else Color.WHITE
}

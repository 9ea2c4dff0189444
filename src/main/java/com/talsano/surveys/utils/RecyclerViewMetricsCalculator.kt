package com.talsano.surveys.utils

import kotlin.math.max
import kotlin.math.min

/**
 * Sizes a single row of equal items so that it fits the screen between the page paddings.
 */
object RecyclerViewMetricsCalculator {

    /**
     * @param itemWidth width of one item, at most itemSize
     * @param itemSpacing gap between two neighbouring items
     * @param edgeSpacing space before the first and after the last item, which centres the row
     */
    data class LayoutMetrics(val itemWidth: Int, val itemSpacing: Int, val edgeSpacing: Int)

    /**
     * Items shrink below itemSize only when itemCount of them with their spacings do not fit;
     * horizontalPadding is taken on both sides.
     */
    fun computeLayoutMetrics(
        screenWidth: Int,
        horizontalPadding: Int,
        itemSpacing: Int,
        itemSize: Int,
        itemCount: Int
    ): LayoutMetrics {
        /**
         * With no items, the full size is kept and there is no edge spacing.
         */
        if (itemCount <= 0) return LayoutMetrics(itemSize, itemSpacing, 0)
        val availableWidth = screenWidth - 2 * horizontalPadding
        val spacingsWidth = itemSpacing * (itemCount - 1)
        /**
         * Screen 1080, padding 16, spacing 8, size 120, five items: available 1048, spacings 32,
         * 1016 / 5 = 203, so items stay at 120.
         */
        val itemWidth = max(0, min(itemSize, (availableWidth - spacingsWidth) / itemCount))
        /**
         * Same numbers: (1048 - 32 - 600) / 2 = 208 on each side.
         */
        val edgeSpacing = max(0, (availableWidth - spacingsWidth - itemWidth * itemCount) / 2)
        return LayoutMetrics(itemWidth, itemSpacing, edgeSpacing)
    }
}

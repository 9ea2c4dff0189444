package com.talsano.surveys.presentation.nps.micro

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spaces the two-row NPS grid: items in a row are spacingPx apart, the top row starts
 * rowStartInsetPx in and the bottom row half a step further, so its items sit between those above.
 */
class PortraitHorizontalNpsItemDecoration(
    private val itemSizePx: Int,
    private val spacingPx: Int,
    private val rowStartInsetPx: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, keeps the offsets it was
        // given.
        if (position == RecyclerView.NO_POSITION) return
        val spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
        // Positions 0 and 1 open the top and bottom rows.
        val isFirstInRow = position < ROW_COUNT
        // Example: item 40, spacing 8, inset 16 puts the bottom row's first cell at 16 + 48 / 2 =
        // 40; an odd sum rounds down.
        outRect.left = when {
            !isFirstInRow -> spacingPx
            spanIndex == 0 -> rowStartInsetPx
            else -> rowStartInsetPx + (itemSizePx + spacingPx) / 2
        }
        // Only the top row keeps a gap below it.
        outRect.bottom = if (spanIndex == 0) spacingPx else 0
    }

    private companion object {
        const val ROW_COUNT = 2
    }
}

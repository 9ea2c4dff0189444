package com.talsano.surveys.presentation.nps.micro

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spaces the two-row NPS grid: items of the top row are spacingPx apart, and the bottom row
 * starts bottomMarginPx plus half a step further in, so its items sit between those above.
 */
class PortraitHorizontalNpsItemDecoration(
    private val itemSizePx: Int,
    private val spacingPx: Int,
    private val bottomMarginPx: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
        val isFirstInRow = position < ROW_COUNT
        outRect.left = when {
            !isFirstInRow -> spacingPx
            spanIndex == 0 -> bottomMarginPx
            else -> bottomMarginPx + (itemSizePx + spacingPx) / 2
        }
        // Only the top row keeps a gap below it.
        outRect.bottom = if (spanIndex == 0) spacingPx else 0
    }

    private companion object {
        const val ROW_COUNT = 2
    }
}

package com.talsano.surveys.presentation.question.shape.micro.adapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.utils.RecyclerViewMetricsCalculator

/**
 * Spaces a row of itemsCount shapes as computed by RecyclerViewMetricsCalculator: the edge
 * spacing before the first and after the last item, the item spacing between neighbours.
 */
class HorizontalRatingItemDecoration(
    private val itemsCount: Int,
    private val layoutMetrics: RecyclerViewMetricsCalculator.LayoutMetrics
) : RecyclerView.ItemDecoration() {

    /**
     * Only the last item gets a right offset; inner gaps come from each later item's left offset,
     * so every gap is counted once.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position keeps outRect as given.
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) layoutMetrics.edgeSpacing else layoutMetrics.itemSpacing
        outRect.right = if (position == itemsCount - 1) layoutMetrics.edgeSpacing else 0
    }
}

package com.talsano.surveys.presentation.nps.micro.adapters

import android.view.ViewGroup
import android.widget.TextView
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

/**
 * The scores as square cells of itemSizePx, laid out in two rows by the fragment.
 */
class NpsPortraitHorizontalAdapter(
    colorScheme: MicroColorScheme,
    private val itemSizePx: Int
) : NpsScoreAdapter(colorScheme) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NpsItemViewHolder {
        // The parent has already coloured the cell.
        val holder = super.onCreateViewHolder(parent, viewType)
        // The grid takes margins and the decoration's offsets out of a fixed size, so the cell
        // wraps its content, held at itemSizePx by its own limits; the decoration spaces the cells.
        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
        (holder.itemView as TextView).apply {
            // The view minimum and the TextView limits are set separately, and the max pair caps
            // the cell, so itemSizePx 40 gives a 40 by 40 cell.
            minimumWidth = itemSizePx
            minimumHeight = itemSizePx
            minWidth = itemSizePx
            maxWidth = itemSizePx
            minHeight = itemSizePx
            maxHeight = itemSizePx
        }
        return holder
    }
}

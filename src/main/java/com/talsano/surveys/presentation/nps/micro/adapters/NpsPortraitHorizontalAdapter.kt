package com.talsano.surveys.presentation.nps.micro.adapters

import android.view.ViewGroup
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

/**
 * The scores as square cells of itemSizePx, laid out in two rows by the fragment.
 */
class NpsPortraitHorizontalAdapter(
    colorScheme: MicroColorScheme,
    private val itemSizePx: Int
) : NpsScoreAdapter(colorScheme) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NpsItemViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        holder.itemView.layoutParams.width = itemSizePx
        holder.itemView.layoutParams.height = itemSizePx
        return holder
    }
}

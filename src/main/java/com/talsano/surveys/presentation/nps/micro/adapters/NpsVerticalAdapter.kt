package com.talsano.surveys.presentation.nps.micro.adapters

import android.view.ViewGroup
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsPointSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

/**
 * The scores as a full-width list; the first and last score carry the left and right texts, for
 * example "0 - Not likely".
 */
class NpsVerticalAdapter(
    colorScheme: MicroColorScheme,
    private val settings: SurveyNpsPointSettings?
) : NpsScoreAdapter(colorScheme) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NpsItemViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Each score row spans the full width of the list.
        holder.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        return holder
    }

    override fun label(position: Int): String {
        val sideText = when (position) {
            0 -> settings?.textOnTheLeft
            // With a single score, position 0 matches first, so only the left text is shown.
            items.lastIndex -> settings?.textOnTheRight
            else -> null
        }
        // A blank side text adds nothing, so middle scores show just the number, e.g. "5".
        return super.label(position) + if (sideText.isNullOrBlank()) "" else " - $sideText"
    }
}

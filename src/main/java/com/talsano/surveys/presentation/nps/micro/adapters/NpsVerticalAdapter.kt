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
) : BaseNpsAdapter<NpsItemViewHolder>(colorScheme) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NpsItemViewHolder {
        val holder = NpsItemViewHolder.create(parent, colorScheme)
        holder.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        return holder
    }

    override fun onBindViewHolder(holder: NpsItemViewHolder, position: Int) {
        val item = items[position]
        val sideText = when (position) {
            0 -> settings?.textOnTheLeft
            items.lastIndex -> settings?.textOnTheRight
            else -> null
        }
        val label = item.value.toString() + if (sideText.isNullOrBlank()) "" else " - $sideText"
        holder.bind(label) { onNpsItemClick?.invoke(item) }
    }
}

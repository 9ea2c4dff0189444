/*
 * Base for RecyclerView adapters that list NPS answer options in a MicroColorScheme. Subclasses
 * supply the view holders and binding, while the item count follows the items list. AnswerStyle
 * maps an AnswerLayout plus screen orientation to one of three arrangements.
 */
package com.talsano.surveys.presentation.nps.micro.adapters

import androidx.recyclerview.widget.RecyclerView

import com.talsano.surveys.entities.models.TalsanoNpsAnswerOption
import com.talsano.surveys.entities.survey.questions.nps.AnswerLayout
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

abstract class BaseNpsAdapter<T : RecyclerView.ViewHolder> internal constructor(
    protected val colorScheme: MicroColorScheme
) : RecyclerView.Adapter<T>() {
    /**
     * Nullable click callback that receives the chosen option; it stays null until a caller
     * assigns it.
     */
    var onNpsItemClick: ((item: TalsanoNpsAnswerOption) -> Unit)? = null

    /**
     * Defaults to every TalsanoNpsAnswerOption in enum declaration order; subclasses may
     * override to show a subset or another order.
     */
    protected open val items = TalsanoNpsAnswerOption.values().toList()

    override fun getItemCount(): Int = items.size

    enum class AnswerStyle {
        Horizontal,
        Vertical,
        PortraitHorizontal;

        companion object {
            /**
             * Landscape gives Horizontal for both layouts; in portrait, Default gives Vertical and
             * Horizontal gives PortraitHorizontal.
             */
            fun fromLayoutAndOrientation(
                layout: AnswerLayout,
                isLandscape: Boolean
            ): AnswerStyle {
                return when (layout) {
                    AnswerLayout.Default -> if (isLandscape) Horizontal else Vertical
                    AnswerLayout.Horizontal -> if (isLandscape) Horizontal else PortraitHorizontal
                }
            }
        }
    }
}

/*
 * Binds one answer option to a row. The label, the checkbox state and the option background colour
 * all follow the isSelected flag passed in, and the click listener is set anew on each bind. The
 * checkbox drawable is built once per holder from the scheme, and its visibility is fixed at
 * construction by isMultiple.
 */
package com.talsano.surveys.presentation.question.single.micro.vh

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.R
import com.talsano.surveys.entities.attributes.MicroTalsanoSelectionType
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.theming.ColorHelper
import com.talsano.surveys.presentation.theming.radio.MicroSelectionDrawableFactory

/**
 * Option row: a selected option is filled with the answer colour, an unselected one only tinted
 * with it. Multiple-choice rows also show a checkbox mark.
 */
open class MicroQuestionViewHolder(
    itemView: View,
    private val colorScheme: MicroColorScheme,
    isMultiple: Boolean
) : RecyclerView.ViewHolder(itemView) {

    private val optionView: View = itemView.findViewById(R.id.item_micro_question_option)
    private val labelTextView: TextView = itemView.findViewById(R.id.item_micro_question_label)
    private val checkBox: CheckBox = itemView.findViewById(R.id.item_micro_question_checkbox)

    init {
        // Single-choice rows hide the box, so selection shows only through the colours.
        checkBox.visibility = if (isMultiple) View.VISIBLE else View.GONE
        checkBox.setButtonDrawable(
            MicroSelectionDrawableFactory.createDrawable(
                itemView.context, colorScheme, MicroTalsanoSelectionType.Checkbox
            )
        )
    }

    open fun bind(item: QuestionPointAnswer, isSelected: Boolean, clickListener: View.OnClickListener) {
        labelTextView.text = item.possibleAnswer
        checkBox.isChecked = isSelected
        // SRC_IN keeps the background's shape and replaces its colour. A selected row gets the
        // full answer colour; an unselected one gets the same colour at the answer-background
        // opacity.
        optionView.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            if (isSelected) colorScheme.answer
            else ColorHelper.getArgbValue(colorScheme.answer, MicroColorControlOpacity.AnswerBackground.opacityValue),
            BlendModeCompat.SRC_IN
        )
        // Selected text switches to black or white to contrast with the solid answer fill;
        // unselected text stays in the answer colour.
        labelTextView.setTextColor(
            if (isSelected) ColorHelper.getContrastColor(colorScheme.answer) else colorScheme.answer
        )
        // Replaced on every bind, so a recycled row clicks for the option it now shows.
        optionView.setOnClickListener(clickListener)
    }
}

package com.talsano.surveys.presentation.question.single.micro.vh

import android.view.View
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.widgets.MicroTalsanoTextInput

/**
 * Option row with a comment input below it, shown while the option is selected. Typed text goes
 * straight into the bound answer's comment.
 */
class MicroQuestionCommentViewHolder(
    itemView: View,
    colorScheme: MicroColorScheme,
    isMultiple: Boolean
) : MicroQuestionViewHolder(itemView, colorScheme, isMultiple) {

    private val commentInput: MicroTalsanoTextInput =
        itemView.findViewById(R.id.item_micro_question_comment_input)

    init {
        // Applied once when the holder is created; bind only sets text and visibility.
        commentInput.applyColorScheme(colorScheme)
    }

    override fun bind(item: QuestionPointAnswer, isSelected: Boolean, clickListener: View.OnClickListener) {
        super.bind(item, isSelected, clickListener)
        // Hiding keeps the text: the comment stays on the answer after the option is deselected.
        commentInput.bindTextInput(item.comment, isSelected) { item.comment = it }
        // Set on every bind because a recycled row may have shown a selected option before.
        commentInput.visibility = if (isSelected) View.VISIBLE else View.GONE
    }
}

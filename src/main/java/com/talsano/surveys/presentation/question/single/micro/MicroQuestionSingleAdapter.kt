/*
 * Shows the answers of a single-choice micro question as a list and picks one of two row layouts
 * by whether an answer accepts a comment. A click on a row goes through onItemClicked, which
 * records the selection, may redraw rows and then tells the owner through onAnswerSelected.
 * selectedItem is the state that clicks and binding share, because onBindViewHolder compares each
 * item to it to mark the chosen row.
 */
package com.talsano.surveys.presentation.question.single.micro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.question.single.micro.vh.MicroQuestionCommentViewHolder
import com.talsano.surveys.presentation.question.single.micro.vh.MicroQuestionViewHolder

class MicroQuestionSingleAdapter(
    private val items: List<QuestionPointAnswer>,
    private val colorScheme: MicroColorScheme
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val WITHOUT_COMMENT_VIEW_TYPE = 101
        private const val WITH_COMMENT_VIEW_TYPE = 102
    }

    var selectedItem: QuestionPointAnswer? = null
        private set

    /**
     * Receives wasAnswerWithCommentEverSelected after each click, so once it is true it stays true
     * for later clicks on answers without comments.
     */
    var onAnswerSelected: ((addingCommentAvailableAnswerSelected: Boolean) -> Unit)? = null

    /**
     * Set on the first click of a comment-capable answer and never reset; until then a click
     * triggers no redraw.
     */
    private var wasAnswerWithCommentEverSelected = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Every view type other than 101 gets the comment row, and getItemViewType returns 102
        // only for answers with addingCommentAvailable.
        return if (viewType == WITHOUT_COMMENT_VIEW_TYPE) {
            MicroQuestionViewHolder(
                layoutInflater.inflate(R.layout.item_micro_question, parent, false),
                colorScheme,
                false
            )
        } else {
            MicroQuestionCommentViewHolder(
                layoutInflater.inflate(R.layout.item_micro_question_comment, parent, false),
                colorScheme,
                false
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val listener = View.OnClickListener { onItemClicked(item) }
        val isSelected = item == selectedItem

        when (holder) {
            is MicroQuestionViewHolder -> holder.bind(item, isSelected, listener)
            is MicroQuestionCommentViewHolder -> holder.bind(item, isSelected, listener)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return if (items[position].addingCommentAvailable)
            WITH_COMMENT_VIEW_TYPE else WITHOUT_COMMENT_VIEW_TYPE
    }

    internal fun onItemClicked(item: QuestionPointAnswer) {
        if (item.addingCommentAvailable) {
            wasAnswerWithCommentEverSelected = true
        }

        val previousSelected = selectedItem
        selectedItem = item

        // Example: if a plain answer is clicked first, it is recorded but nothing is redrawn;
        // after a comment answer has been clicked, both the new and the old row are rebound.
        if (wasAnswerWithCommentEverSelected) {
            // Redraw the newly selected and the previously selected items
            notifyItemChanged(items.indexOf(item))
            notifyItemChanged(items.indexOf(previousSelected))
        }

        onAnswerSelected?.invoke(wasAnswerWithCommentEverSelected)
    }
}

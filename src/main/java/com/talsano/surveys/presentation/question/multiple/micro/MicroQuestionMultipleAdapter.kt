/*
 * Lists the options of a multiple-choice question, showing each row with or without a comment
 * field according to addingCommentAvailable. The adapter owns the selection as an immutable list
 * that each click replaces. A click toggles the option, starts a transition on the row's animation
 * root and rebinds only that row. The fragment reads the current selection through
 * getSelectedItems.
 */
package com.talsano.surveys.presentation.question.multiple.micro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.DebouncingOnClickListener
import com.talsano.surveys.presentation.question.single.micro.vh.MicroQuestionCommentViewHolder
import com.talsano.surveys.presentation.question.single.micro.vh.MicroQuestionViewHolder
import com.talsano.surveys.utils.TalsanoViewUtils

class MicroQuestionMultipleAdapter(
    private val items: List<QuestionPointAnswer>,
    private val colorScheme: MicroColorScheme,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept in click order. Because it is replaced rather than mutated, a list already returned by
     * getSelectedItems does not change on later clicks.
     */
    private var selectedItems: List<QuestionPointAnswer> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context);
        // Any view type other than WITHOUT_COMMENT_VIEW_TYPE gets the comment layout and holder.
        return when (viewType) {
            WITHOUT_COMMENT_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.item_micro_question, parent, false)
                MicroQuestionViewHolder(view, colorScheme, true)
            }

            else -> {
                val view = inflater.inflate(R.layout.item_micro_question_comment, parent, false)
                MicroQuestionCommentViewHolder(view, colorScheme, true)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: QuestionPointAnswer = items[position]
        // A new debounced listener is built on every bind and holds this row's item. The
        // transition starts before the selection changes, so the rebind that follows is animated.
        val callback: DebouncingOnClickListener =
            object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    TransitionManager.beginDelayedTransition(
                        TalsanoViewUtils.getMicroHolderAnimationRoot(holder),
                        TalsanoViewUtils.DEFAULT_QUESTION_COMMENT_TRANSITION
                    )
                    onItemClicked(item)
                }
            }
        // Membership uses equals, so if two options are equal, both show as selected.
        val itemIsSelected = selectedItems.contains(item)

        when (holder) {
            is MicroQuestionViewHolder -> {
                holder.bind(item, itemIsSelected, callback)
            }
            is MicroQuestionCommentViewHolder -> {
                holder.bind(item, itemIsSelected, callback)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type follows addingCommentAvailable, so onCreateViewHolder can choose the layout
     * without the item.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].addingCommentAvailable) {
            true -> {
                WITH_COMMENT_VIEW_TYPE
            }
            else -> {
                WITHOUT_COMMENT_VIEW_TYPE
            }
        }
    }

    fun getSelectedItems(): List<QuestionPointAnswer> = selectedItems

    /**
     * Toggles the option: with selection [A], clicking B gives [A, B], and clicking A then gives
     * [B]. Only the row at the item's first index is rebound.
     */
    private fun onItemClicked(item: QuestionPointAnswer) {
        selectedItems =
            if (selectedItems.contains(item)) selectedItems.minus(item) else selectedItems.plus(
                item
            )
        notifyItemChanged(items.indexOf(item))
    }

    companion object {
        /**
         * The values only need to differ from each other.
         */
        private const val WITHOUT_COMMENT_VIEW_TYPE : Int = 101
        private const val WITH_COMMENT_VIEW_TYPE : Int = 102
    }
}

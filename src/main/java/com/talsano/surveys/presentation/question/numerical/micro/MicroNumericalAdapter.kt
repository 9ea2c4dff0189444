/*
 * Lists each answer option of a numerical question as one tappable label. Landscape uses a
 * horizontal row layout, and any other orientation uses a vertical list layout. Each holder tints
 * its label once when it is created. Each bind sets the text and a debounced click handler that
 * passes the item to the adapter's listener. In vertical mode only, the first and last options
 * also get the left and right end texts from the settings.
 */
package com.talsano.surveys.presentation.question.numerical.micro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.R
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.rating.numerical.SurveyPointNumericalSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.DebouncingOnClickListener
import com.talsano.surveys.presentation.theming.ColorHelper

internal class MicroNumericalAdapter(
    private val items: List<QuestionPointAnswer>,
    private val isLandscape: Boolean,
    private val colorScheme: MicroColorScheme,
    private val settings: SurveyPointNumericalSettings?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onNumericalItemClick(answer: QuestionPointAnswer)
    }

    companion object {
        /**
         * View type ids, used both to pick the layout and to pick the holder class.
         */
        private const val Horizontal = 0
        private const val Vertical = 1
    }

    /**
     * Each bind passes the value held at that moment. A row bound before the listener changes
     * keeps the old one until it is bound again.
     */
    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(
            if (viewType == Horizontal) {
                R.layout.item_micro_numerical_horizontal
            } else {
                R.layout.item_micro_numerical_vertical
            },
            parent,
            false
        )
        // The holder class matches the layout inflated above, so the label ids looked up in the
        // holder constructors exist in the view.
        return if (viewType == Horizontal) {
            HorizontalVH(view, colorScheme)
        } else {
            VerticalVH(view, colorScheme)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is HorizontalVH) {
            holder.onBind(item, listener)
        } else if (holder is VerticalVH) {
            holder.onBind(item, settings, listener)
        }
    }

    /**
     * Every position returns the same type, so the whole list shares one layout, fixed by
     * isLandscape when the adapter is built.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLandscape) Horizontal else Vertical
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun setTextViewTheme(textView: TextView, colorScheme: MicroColorScheme) {
        // SRC_IN keeps the background's shape but paints it in the answer color at the
        // answer-background opacity. The text gets the same color at full strength.
        textView.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ColorHelper.getArgbValue(
                colorInt = colorScheme.answer,
                opacity = MicroColorControlOpacity.AnswerBackground.opacityValue
            ),
            BlendModeCompat.SRC_IN
        )
        textView.setTextColor(colorScheme.answer)
    }

    inner class HorizontalVH(view: View, colorScheme: MicroColorScheme) : RecyclerView.ViewHolder(view) {

        private val labelTextView: TextView = view.findViewById(R.id.item_micro_numerical_horizontal_label)

        /**
         * The tint depends only on the scheme, so it is applied once per holder and not on every
         * rebind.
         */
        init {
            setTextViewTheme(labelTextView, colorScheme)
        }

        fun onBind(item: QuestionPointAnswer, listener: Listener?) {
            labelTextView.text = item.possibleAnswer
            // A new handler is set on each bind, replacing the one from the holder's previous item
            // when the view is recycled.
            labelTextView.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    listener?.onNumericalItemClick(item)
                }
            })
        }
    }

    inner class VerticalVH(view: View, colorScheme: MicroColorScheme) : RecyclerView.ViewHolder(view) {

        private val labelTextView: TextView = view.findViewById(R.id.item_micro_numerical_vertical_label)

        init {
            setTextViewTheme(labelTextView, colorScheme)
        }

        fun onBind(item: QuestionPointAnswer, settings: SurveyPointNumericalSettings?, listener: Listener?) {
            // The item's id is compared with the ids of the first and last items. If both match,
            // as with a single item, only the left text is added. For example, with ids 1 to 5,
            // labels "1" to "5" and leftText "Low", the first row reads "1 - Low".
            labelTextView.text = when (item.id) {
                items.firstOrNull()?.id -> {
                    // A null or blank end text leaves the bare label, with no dangling " - ".
                    val isLeftTextShown = !settings?.leftText.isNullOrBlank()
                    item.possibleAnswer + (if (isLeftTextShown) " - " + settings?.leftText else "")
                }
                items.lastOrNull()?.id -> {
                    val isRightTextShown = !settings?.rightText.isNullOrBlank()
                    item.possibleAnswer + (if (isRightTextShown) " - " + settings?.rightText else "")
                }
                else -> item.possibleAnswer
            }

            labelTextView.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    listener?.onNumericalItemClick(item)
                }
            })
        }
    }
}

/*
 * Lists CSAT answers as tappable labels in a RecyclerView. Each CsatViewHolder tints its label
 * background and text with the scheme's answer color once, when it is created. On every bind it
 * sets the text and a debounced click handler, which forwards the answer to whatever Listener the
 * adapter holds at click time.
 */
package com.talsano.surveys.presentation.question.csat.micro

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
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.DebouncingOnClickListener
import com.talsano.surveys.presentation.theming.ColorHelper

class MicroCsatAdapter internal constructor(
    private val answers: List<QuestionPointAnswer>,
    private val colorScheme: MicroColorScheme
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_micro_csat_answer, parent, false)

        return CsatViewHolder(view, colorScheme)
    }

    /**
     * onCreateViewHolder only creates CsatViewHolder, so every position is bound to
     * answers[position].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CsatViewHolder) {
            holder.onBind(answers[position])
        }
    }

    override fun getItemCount(): Int = answers.size

    inner class CsatViewHolder(
        view: View,
        colorScheme: MicroColorScheme
    ) : RecyclerView.ViewHolder(view) {

        private val labelTextView: TextView = view.findViewById(R.id.item_micro_csat_label)

        /**
         * Tinting runs once per holder because the color does not depend on the item. SRC_IN
         * paints the answer color, at the AnswerBackground opacity, only where the background
         * drawable already has pixels, so its shape is kept.
         */
        init {
            val colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ColorHelper.getArgbValue(colorScheme.answer, MicroColorControlOpacity.AnswerBackground.opacityValue),
                    BlendModeCompat.SRC_IN
                )

            labelTextView.background.colorFilter = colorFilter
            labelTextView.setTextColor(colorScheme.answer)
        }

        fun onBind(answer: QuestionPointAnswer) {
            labelTextView.text = answer.possibleAnswer
            // A fresh click handler is set on each bind because recycled holders show different
            // answers. The adapter's listener is read only when a click happens, so a null
            // listener drops the click.
            labelTextView.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    listener?.onCsatItemClick(answer)
                }
            })
        }
    }

    interface Listener {
        fun onCsatItemClick(answer: QuestionPointAnswer)
    }
}

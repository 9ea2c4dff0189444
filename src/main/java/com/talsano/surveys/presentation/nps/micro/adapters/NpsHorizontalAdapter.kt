package com.talsano.surveys.presentation.nps.micro.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.R
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.DebouncingOnClickListener
import com.talsano.surveys.presentation.theming.ColorHelper

/**
 * The 0..10 scores in one row.
 */
class NpsHorizontalAdapter(colorScheme: MicroColorScheme) : NpsScoreAdapter(colorScheme)

/**
 * The scores in NpsItemViewHolder cells, each labelled with its value unless label says more;
 * a tap passes the cell's option on.
 */
abstract class NpsScoreAdapter(colorScheme: MicroColorScheme) : BaseNpsAdapter<NpsItemViewHolder>(colorScheme) {

    /**
     * Colours are set when a cell is created, so every cell uses the adapter's scheme.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NpsItemViewHolder.create(parent, colorScheme)

    override fun onBindViewHolder(holder: NpsItemViewHolder, position: Int) {
        val item = items[position]
        // onNpsItemClick is read when tapped; while it is null, taps do nothing.
        holder.bind(label(position)) { onNpsItemClick?.invoke(item) }
    }

    /**
     * By default the label is the score, e.g. "7".
     */
    protected open fun label(position: Int): String = items[position].value.toString()
}

/**
 * One score cell, shared by the NPS adapters; its background takes the answer colour.
 */
class NpsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val labelTextView: TextView = itemView.findViewById(R.id.item_micro_nps_label)

    fun bind(label: String, onClick: () -> Unit) {
        // The listener is replaced on every bind, so a recycled cell never passes its earlier
        // position's option.
        labelTextView.text = label
        // Read at click time, so a listener cleared in onStop drops later taps.
        labelTextView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = onClick()
        })
    }

    companion object {
        fun create(parent: ViewGroup, colorScheme: MicroColorScheme): NpsItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_micro_nps, parent, false)
            val label: TextView = view.findViewById(R.id.item_micro_nps_label)
            // SRC_IN keeps the background's shape and fills it with the answer colour at
            // AnswerBackground opacity.
            label.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ColorHelper.getArgbValue(colorScheme.answer, MicroColorControlOpacity.AnswerBackground.opacityValue),
                BlendModeCompat.SRC_IN
            )
            // The text uses the full answer colour over that faded background.
            label.setTextColor(colorScheme.answer)
            return NpsItemViewHolder(view)
        }
    }
}

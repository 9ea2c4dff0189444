/*
 * Supplies the rows of a wheel picker from a list of strings, one text label per row. Setting data
 * replaces the whole list and redraws every row. Each row's text color comes from the answer color
 * of the scheme passed in.
 */
package com.talsano.surveys.presentation.question.date.micro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

class MicroWheelPickerAdapter(private val colorScheme: MicroColorScheme) :
    RecyclerView.Adapter<MicroWheelPickerAdapter.WheelVH>() {

    var data: List<String> = listOf()
        set(value) {
            // Copying into a new list means later changes to the caller's list do not reach the
            // adapter.
            field = ArrayList(value)
            // The whole list is redrawn because the new data can differ in size and content.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WheelVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_micro_wheel, parent, false)
        return WheelVH(view)
    }

    override fun onBindViewHolder(holder: WheelVH, position: Int) {
        holder.onBind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * It is an inner class so its rows can read the adapter's colorScheme.
     */
    inner class WheelVH(view: View) : RecyclerView.ViewHolder(view) {
        private val labelTextView: TextView = itemView.findViewById(R.id.item_micro_wheel_label)

        init {
            // The color is set once when the row is created, not again on each bind.
            labelTextView.setTextColor(colorScheme.answer)
        }

        fun onBind(label: String) {
            labelTextView.text = label
        }
    }
}

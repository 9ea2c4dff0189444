/*
 * Shows point answers as a horizontal row of tinted shapes with labels, each shape sized to a
 * fixed square. onCreateViewHolder inflates the row and tints it once in the holder's init block.
 * onBindViewHolder then passes the answer, the current listener and the fixed width to the holder.
 * A click on any row reports that row's answer through the listener.
 */
package com.talsano.surveys.presentation.question.shape.micro.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.R
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.DebouncingOnClickListener
import com.talsano.surveys.presentation.theming.ColorHelper

internal class MicroShapeHorizontalAdapter(
  items: List<QuestionPointAnswer>,
  colorScheme: MicroColorScheme,
  shapeDrawable: Drawable?,
  private val itemWidth: Int,
) : MicroShapeAdapter(items, colorScheme, shapeDrawable) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_micro_shape_horizontal, parent, false)
    return HorizontalVH(itemView, colorScheme)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast only works because onCreateViewHolder makes nothing but HorizontalVH; any other
    // holder type would throw ClassCastException.
    with(holder as HorizontalVH) {
      onBind(items[position], listener, itemWidth)
    }
  }

  inner class HorizontalVH(itemView: View, colorScheme: MicroColorScheme) : RecyclerView.ViewHolder(itemView) {

    private val labelTextView: TextView = itemView.findViewById(R.id.item_micro_shape_horizontal_label)
    private val shapeImageview: ImageView = itemView.findViewById(R.id.item_micro_shape_horizontal_image)

    init {
      // With no drawable the image keeps its layout background and gets no tint; the label is
      // still colored.
      if (shapeDrawable != null) {

        // SRC_IN keeps the drawable's alpha outline but replaces its color with the answer color
        // at the not-selected opacity. The result is the shape in a faded answer color.
        val shapeFilter =
          BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ColorHelper.getArgbValue(
              colorScheme.answer,
              MicroColorControlOpacity.ShapeNotSelected.opacityValue
            ),
            BlendModeCompat.SRC_IN
          )

        shapeImageview.background = shapeDrawable
        // The filter is set on the view's background after assigning it, so it affects the
        // drawable the view now shows.
        shapeImageview.background.colorFilter = shapeFilter
      }

      labelTextView.setTextColor(colorScheme.answer)
    }

    /**
     * Runs on every bind, including recycled rows, so it resets the text, size and click handler
     * each time rather than in init.
     */
    fun onBind(item: QuestionPointAnswer, listener: Listener?, itemSize: Int) {
      this.labelTextView.text = item.possibleAnswer

      // Width and height both take itemSize, which keeps the image square. For example, 48 gives a
      // 48 by 48 shape.
      shapeImageview.updateLayoutParams {
        width = itemSize
        height = itemSize
      }

      // A new handler replaces the old one on each bind, so a recycled row reports its current
      // answer. It also uses the listener as it was at bind time.
      itemView.setOnClickListener(object : DebouncingOnClickListener() {
        override fun doClick(v: View) {
          listener?.onShapeItemClick(item)
        }
      })
    }
  }
}

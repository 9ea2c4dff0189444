/*
 * Shows point answers as a vertical list in which each row has a tinted background, an optional
 * tinted shape and a label. The holder's init block tints the row once. onBind builds the label,
 * adding the scale's left text to the first answer and the right text to the last. Clicks go
 * through the listener passed in at bind time and report the row's answer.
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
import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.R
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.rating.shape.SurveyPointShapeSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.DebouncingOnClickListener
import com.talsano.surveys.presentation.theming.ColorHelper

internal class MicroShapeVerticalAdapter(
  items: List<QuestionPointAnswer>,
  colorScheme: MicroColorScheme,
  shapeDrawable: Drawable?,
  private val settings: SurveyPointShapeSettings?,
) : MicroShapeAdapter(items, colorScheme, shapeDrawable) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_micro_shape_vertical, parent, false)
    return VerticalVH(itemView, colorScheme)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    with(holder as VerticalVH) {
      onBind(items[position], listener)
    }
  }

  inner class VerticalVH(itemView: View, colorScheme: MicroColorScheme) : RecyclerView.ViewHolder(itemView) {

    private val labelTextView: TextView = itemView.findViewById(R.id.item_micro_shape_vertical_label)
    private val shapeImageview: ImageView = itemView.findViewById(R.id.item_micro_shape_vertical_image)
    /**
     * Assigned in init, which runs after the property initializers above have found the label and
     * image.
     */
    private val rootView: View

    init {
      rootView = itemView.findViewById(R.id.item_micro_shape_vertical_root)
      // Tints the row background with the answer color at the answer-background opacity. SRC_IN
      // keeps the background's outline and swaps its color.
      val backgroundFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
        ColorHelper.getArgbValue(
          colorScheme.answer,
          MicroColorControlOpacity.AnswerBackground.opacityValue
        ),
        BlendModeCompat.SRC_IN
      )
      // This step expects the root view in the layout to have a background drawable.
      rootView.background.colorFilter = backgroundFilter

      // Without a drawable the image is left untinted, as in the horizontal adapter.
      if (shapeDrawable != null) {
        val shapeFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
          ColorHelper.getArgbValue(
            colorScheme.answer,
            MicroColorControlOpacity.ShapeNotSelected.opacityValue
          ),
          BlendModeCompat.SRC_IN
        )

        shapeImageview.background = shapeDrawable
        shapeImageview.background.colorFilter = shapeFilter
      }

      labelTextView.setTextColor(colorScheme.answer)
    }

    fun onBind(item: QuestionPointAnswer, listener: Listener?) {
      // The first and last answers get the scale's end labels appended
      val text = when {
        // Matches by id, not position. If the list has a single answer, this branch wins, so only
        // the left text is shown.
        items.firstOrNull()?.id == item.id -> {
          // Null settings or blank text give an empty suffix. For example, with leftText "Bad" the
          // first answer "1" becomes "1 - Bad".
          val leftText = if (!settings?.leftText.isNullOrBlank()) {
            " - ${settings?.leftText}"
          } else {
            ""
          }

          "${item.possibleAnswer}$leftText"
        }

        // Reached only when the item is not also the first answer.
        items.lastOrNull()?.id == item.id -> {
          val rightText = if (!settings?.rightText.isNullOrBlank()) {
            " - ${settings?.rightText}"
          } else {
            ""
          }

          "${item.possibleAnswer}$rightText"
        }

        else -> {
          // Middle answers show their text unchanged.
          item.possibleAnswer
        }
      }
      this.labelTextView.text = text

      // Replaced on each bind so that recycled rows report the answer they now show.
      itemView.setOnClickListener(object : DebouncingOnClickListener() {
        override fun doClick(v: View) {
          listener?.onShapeItemClick(item)
        }
      })
    }
  }
}

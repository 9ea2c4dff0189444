/*
 * Base adapter shared by the horizontal and vertical shape lists: it holds the answers, colors and
 * optional shape drawable, and sizes the list from the answers. The caller sets the click
 * listener, which receives the tapped answer.
 */
package com.talsano.surveys.presentation.question.shape.micro.adapters

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

internal abstract class MicroShapeAdapter(
  protected val items: List<QuestionPointAnswer>,
  protected val colorScheme: MicroColorScheme,
  protected val shapeDrawable: Drawable?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun getItemCount() = items.size

  /**
   * Subclasses read this when a row is bound, so a listener set later only reaches rows bound
   * after that.
   */
  var listener: Listener? = null

  internal interface Listener {
    fun onShapeItemClick(answer: QuestionPointAnswer)
  }
}

/*
 * Lays out a shape rating as a list of tappable icons between two labels. bindData picks a
 * vertical or horizontal list from the answer count and orientation, then picks the matching
 * adapter and an icon for the configured shape. For the horizontal list,
 * RecyclerViewMetricsCalculator derives item width and spacing from screen width, page padding and
 * dimension resources. An item decoration uses the same metrics. applyColorScheme has to run
 * before bindData, which passes the lateinit colorScheme to the adapters. The click listener is
 * set on whichever adapter bindData created last.
 */
package com.talsano.surveys.presentation.question.shape.micro

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.rating.shape.SurveyPointShapeSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.question.shape.micro.adapters.HorizontalRatingItemDecoration
import com.talsano.surveys.presentation.question.shape.micro.adapters.MicroShapeAdapter
import com.talsano.surveys.presentation.question.shape.micro.adapters.MicroShapeHorizontalAdapter
import com.talsano.surveys.presentation.question.shape.micro.adapters.MicroShapeVerticalAdapter
import com.talsano.surveys.utils.RecyclerViewMetricsCalculator

class MicroShapeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView
    private val leftDescriptionTextView: TextView
    private val rightDescriptionTextView: TextView

    private lateinit var colorScheme: MicroColorScheme

    private var adapter: MicroShapeAdapter? = null

    init {
        val view = View.inflate(context, R.layout.view_micro_shape, this)
        recyclerView = view.findViewById(R.id.view_micro_shape_recycler)
        leftDescriptionTextView = view.findViewById(R.id.view_micro_shape_label_left)
        rightDescriptionTextView = view.findViewById(R.id.view_micro_shape_label_right)
    }

    fun applyColorScheme(colorScheme: MicroColorScheme) {
        this.colorScheme = colorScheme
        leftDescriptionTextView.setTextColor(colorScheme.getAnswer())
        rightDescriptionTextView.setTextColor(colorScheme.getAnswer())
    }

    fun bindData(
        isLandscape: Boolean,
        surveyPoint: SurveyQuestionSurveyPoint?,
        screenWidth: Int,
        pagePadding: Int
    ) {
        // A null point or null answers counts as zero items. That always selects the horizontal
        // layout and passes zero to the metrics calculator.
        val itemsCount = surveyPoint?.answers?.size ?: 0
        // More than five shapes in portrait are listed vertically
        val isVertical = itemsCount > 5 && !isLandscape
        // reverseLayout follows isVertical, so a vertical list starts from the bottom while a
        // horizontal one runs left to right.
        recyclerView.layoutManager = LinearLayoutManager(
            context, if (isVertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, isVertical
        )
        val settings = surveyPoint?.settings as? SurveyPointShapeSettings
        // A missing or unknown shape name gives a null drawable, which is still handed to the
        // adapters.
        val shapeDrawable = createShapeDrawable(context, settings?.shape)
        val answers: List<QuestionPointAnswer> = surveyPoint?.answers ?: emptyList()
        if (isVertical) {
            adapter = MicroShapeVerticalAdapter(answers, colorScheme, shapeDrawable, settings)
            recyclerView.adapter = adapter
        } else {
            // Spacing and icon size are read as pixels and truncated to whole values. The
            // resulting itemWidth sizes each cell, and the full metrics drive the decoration.
            val layoutMetrics = RecyclerViewMetricsCalculator.computeLayoutMetrics(
                screenWidth = screenWidth,
                horizontalPadding = pagePadding,
                itemSpacing = context.resources.getDimension(R.dimen.talsano_micro_question_shape_horizontal_item_spacing)
                    .toInt(),
                itemSize = context.resources.getDimension(R.dimen.talsano_micro_question_shape_horizontal_image_size)
                    .toInt(),
                itemCount = itemsCount
            )
            adapter = MicroShapeHorizontalAdapter(answers, colorScheme, shapeDrawable, layoutMetrics.itemWidth)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(
                HorizontalRatingItemDecoration(
                    itemsCount,
                    layoutMetrics
                )
            )
        }
        // Both end labels are hidden in the vertical layout, though their text is still set below.
        leftDescriptionTextView.visibility = if (isVertical) GONE else VISIBLE
        leftDescriptionTextView.text = settings?.leftText ?: ""
        rightDescriptionTextView.visibility = if (isVertical) GONE else VISIBLE
        rightDescriptionTextView.text = settings?.rightText ?: ""
    }

    private fun createShapeDrawable(context: Context, shape: String?): Drawable? {
        // The match is exact and case-sensitive, so "Stars" or "star" falls through to null.
        return when (shape) {
            "stars" -> ContextCompat.getDrawable(
                context, R.drawable.ic_micro_star
            )

            "hearts" -> ContextCompat.getDrawable(
                context, R.drawable.ic_micro_heart
            )

            "thumbs" -> ContextCompat.getDrawable(
                context, R.drawable.ic_micro_thumb
            )

            else -> null
        }
    }

    internal fun setOnShapeItemClickListener(listener: MicroShapeAdapter.Listener?) {
        // Before the first bindData there is no adapter and this does nothing.
        adapter?.listener = listener
    }
}

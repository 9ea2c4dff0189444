/*
 * Shows a numerical rating question as a list of answers between two end labels. applyColorScheme
 * has to run before bindData, because bindData reads the lateinit colorScheme and would throw if
 * it was never set. bindData builds a new MicroNumericalAdapter on each call, and the click
 * listener is set on whichever adapter is current.
 */
package com.talsano.surveys.presentation.question.numerical.micro

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.rating.numerical.SurveyPointNumericalSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

class MicroNumericalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView
    private val leftDescriptionTextView: TextView
    private val rightDescriptionTextView: TextView

    private lateinit var colorScheme: MicroColorScheme

    private var adapter: MicroNumericalAdapter? = null

    init {
        val view = View.inflate(context, R.layout.view_micro_numerical, this)
        recyclerView = view.findViewById(R.id.view_micro_numerical_recycler)
        leftDescriptionTextView = view.findViewById(R.id.view_micro_numerical_label_left)
        rightDescriptionTextView = view.findViewById(R.id.view_micro_numerical_label_right)
    }

    fun applyColorScheme(colorScheme: MicroColorScheme) {
        this.colorScheme = colorScheme
        leftDescriptionTextView.setTextColor(colorScheme.getAnswer())
        rightDescriptionTextView.setTextColor(colorScheme.getAnswer())
    }

    fun bindData(isLandscape: Boolean, surveyPoint: SurveyQuestionSurveyPoint?) {
        // In landscape the list is horizontal and not reversed. In portrait it is vertical with
        // reverseLayout on, so the first answer sits at the bottom.
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                context,
                if (isLandscape) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
                !isLandscape
            )
        )
        // The safe cast gives null for a null point or any other settings type, and both labels
        // then fall back to empty text.
        val settings = surveyPoint?.settings as? SurveyPointNumericalSettings
        // A null point gives an empty list, so the adapter shows no items.
        val answers: List<QuestionPointAnswer> = surveyPoint?.answers ?: emptyList()
        adapter = MicroNumericalAdapter(answers, isLandscape, colorScheme, settings)
        recyclerView.setAdapter(adapter)
        leftDescriptionTextView.setText(settings?.leftText ?: "")
        rightDescriptionTextView.setText(settings?.rightText ?: "")
    }

    internal fun setOnNumericalItemClickListener(listener: MicroNumericalAdapter.Listener?) {
        // Before the first bindData there is no adapter and this does nothing. A later bindData
        // replaces the adapter, and a listener set on the old one does not carry over.
        adapter?.listener = listener
    }
}

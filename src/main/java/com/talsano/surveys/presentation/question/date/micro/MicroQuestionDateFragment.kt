/*
 * Shows a date question as a MicroDateView and returns the chosen date as one answer. bindData
 * sets up the view from a saved date or from the current date. onSaveInstanceState stores the
 * view's calendar time so it can be restored later. getAnswer formats that same time with the base
 * class's apiDateFormat.
 */
package com.talsano.surveys.presentation.question.date.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.question.date.QuestionDateFragment
import java.text.SimpleDateFormat
import java.util.Date

class MicroQuestionDateFragment : QuestionDateFragment<MicroColorScheme>() {
    private lateinit var dateView: MicroDateView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_micro_question_date, container, false)
    }

    override fun findViews(view: View) {
        dateView = view.findViewById(R.id.fragment_micro_question_date_picker)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        dateView.applyColorScheme(colorScheme)
    }

    override fun bindData(savedInstanceState: Bundle?) {
        // On first display there is no bundle, so the view starts at the current date.
        val savedDate = savedInstanceState?.getSerializable(SELECTED_DATE)
        // The safe cast turns anything that is not a Date into null instead of throwing.
        dateView.setup(savedDate as? Date)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving the Date lets a recreated fragment reopen on the same selection.
        outState.putSerializable(SELECTED_DATE, dateView.calendar.time)
        super.onSaveInstanceState(outState)
    }

    override fun getAnswer(): List<SurveyAnswer> {
            val answer = SurveyAnswer().apply {
                // Content and answer get the same formatted string, and the answer always has
                // exactly one element.
                content = SimpleDateFormat(apiDateFormat).format(dateView.calendar.time)
                this.answer = content
            }
            return listOf(answer)
        }

    object Factory {
        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment MicroQuestionDateFragment.
         */
        @JvmStatic
        fun newInstance(surveyPoint: SurveyQuestionSurveyPoint): MicroQuestionDateFragment {
            val fragment = MicroQuestionDateFragment()
            val args = Bundle()
            // The point is stored under SURVEY_POINT in the arguments bundle.
            args.putParcelable(SURVEY_POINT, surveyPoint)
            fragment.arguments = args
            return fragment
        }
    }

    companion object {
        private const val SELECTED_DATE = "SELECTED_DATE"
        private const val SURVEY_POINT = "SURVEY_POINT"
    }
}

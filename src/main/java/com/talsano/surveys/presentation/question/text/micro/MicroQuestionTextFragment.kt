/*
 * Shows a single-input text question in the micro theme and turns what the user typed into an
 * answer. The input view is looked up, coloured from the scheme and bound to a text callback. That
 * callback keeps the latest text in a field, which getAnswer reads. The Factory puts the survey
 * point into the fragment's arguments under a fixed key.
 */
package com.talsano.surveys.presentation.question.text.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.question.text.QuestionTextFragment
import com.talsano.surveys.widgets.MicroTalsanoTextInput

class MicroQuestionTextFragment : QuestionTextFragment<MicroColorScheme>() {

    /**
     * Assigned in findViews; using it before that throws because it is lateinit.
     */
    private lateinit var inputTextView: MicroTalsanoTextInput
    /**
     * Holds the most recent typed text, updated on each change from the input's callback; starts
     * empty.
     */
    private var inputText = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_micro_question_text, container, false)
    }

    override fun findViews(view: View) {
        inputTextView = view.findViewById(R.id.fragment_micro_question_text_input)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        inputTextView.applyColorScheme(colorScheme)
    }

    override fun bindData(savedInstanceState: Bundle?) {
        inputTextView.bindTextInput(inputText, false) { inputText = it }
    }

    /**
     * Always returns exactly one answer, with the same text as both content and answer, even when
     * nothing was typed.
     */
    override fun getAnswer(): List<SurveyAnswer> {
        val surveyAnswer = SurveyAnswer()
        surveyAnswer.content = inputText
        surveyAnswer.answer = inputText
        return listOf(surveyAnswer)
    }

    /**
     * Sets the survey point before the fragment is attached, so it is in the arguments from the
     * start.
     */
    object Factory {
        @JvmStatic
        fun newInstance(surveyPoint: SurveyQuestionSurveyPoint) =
            MicroQuestionTextFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SURVEY_POINT, surveyPoint)
                }
            }
    }

    companion object {
        private const val SURVEY_POINT = "SURVEY_POINT"
    }
}

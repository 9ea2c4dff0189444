/*
 * Shows a CSAT question's answers in a vertical list and submits the one the user taps. findViews
 * and applyColorScheme fill the lateinit recycler and color scheme that bindData needs, so both
 * must run before it. bindData reads the survey point from the arguments set by
 * Factory.newInstance and builds the adapter. The fragment receives adapter clicks only between
 * onStart and onStop, and each click becomes a SurveyAnswer passed to submitListener.
 */
package com.talsano.surveys.presentation.question.csat.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.question.csat.CsatContentFragment

class MicroCsatContentFragment : CsatContentFragment<MicroColorScheme>(), MicroCsatAdapter.Listener {

    private lateinit var csatRecyclerView: RecyclerView
    private lateinit var microColorScheme: MicroColorScheme

    private var csatAdapter: MicroCsatAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_micro_csat_content, container, false)
    }

    override fun findViews(view: View) {
        csatRecyclerView = view.findViewById(R.id.fragment_micro_csat_recycler)
        csatRecyclerView.layoutManager = LinearLayoutManager(view.context)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        microColorScheme = colorScheme
    }

    override fun bindData(savedInstanceState: Bundle?) {
        val surveyPoint: SurveyQuestionSurveyPoint? = arguments?.getParcelable(SURVEY_POINT)

        // Answers are shown in reverse order, so A, B, C appears as C, B, A; a missing survey
        // point or answer list gives an empty list.
        val answersReversed: List<QuestionPointAnswer> =
            surveyPoint?.answers?.reversed() ?: emptyList()

        csatAdapter = MicroCsatAdapter(answersReversed, microColorScheme)
        csatRecyclerView.adapter = csatAdapter
    }

    override fun onStart() {
        super.onStart()
        // Listening only while started keeps clicks from reaching the fragment after onStop.
        csatAdapter?.listener = this
    }

    override fun onStop() {
        super.onStop()
        csatAdapter?.listener = null
    }

    override fun onCsatItemClick(answer: QuestionPointAnswer) {
        // questionAnswerId is the field QuestionCsatDisplayer matches against range logic, and
        // answer holds the option's display text.
        val submitAnswer = SurveyAnswer()
        submitAnswer.questionAnswerId = answer.id
        submitAnswer.answer = answer.possibleAnswer

        submitListener.onSubmit(submitAnswer)
    }

    object Factory {

        @JvmStatic
        fun newInstance(surveyPoint: SurveyQuestionSurveyPoint): MicroCsatContentFragment {
            val fragment = MicroCsatContentFragment()
            val bundle = Bundle()
            bundle.putParcelable(SURVEY_POINT, surveyPoint)
            fragment.arguments = bundle
            return fragment
        }

    }

    companion object {

        private const val SURVEY_POINT = "SURVEY_POINT"
    }
}

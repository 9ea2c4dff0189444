/*
 * Hosts a MicroNumericalView for one numerical question and turns a tapped option into a submitted
 * answer. Factory.newInstance stores the survey point in the arguments bundle, and bindData reads
 * it back along with the screen orientation. findViews must run before applyColorScheme and
 * bindData, because both use the lateinit view. The click listener is attached in onStart and
 * removed in onStop, so taps reach submitListener only while the fragment is started.
 */
package com.talsano.surveys.presentation.question.numerical.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.question.numerical.NumericalContentFragment
import com.talsano.surveys.utils.ScreenUtils

class MicroNumericalContentFragment : NumericalContentFragment<MicroColorScheme>(), MicroNumericalAdapter.Listener {

    /**
     * Read before findViews has run, this throws UninitializedPropertyAccessException.
     */
    private lateinit var numericalView: MicroNumericalView

    companion object {
        private const val SURVEY_POINT = "SURVEY_POINT"
    }

    object Factory {

        @JvmStatic
        fun newInstance(surveyPoint: SurveyQuestionSurveyPoint): MicroNumericalContentFragment {
            val fragment = MicroNumericalContentFragment()
            val bundle = Bundle()
            // Sent through the arguments so the point is restored when the fragment is recreated,
            // rather than held in a constructor field.
            bundle.putParcelable(SURVEY_POINT, surveyPoint)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_micro_numerical, container, false)
    }

    override fun findViews(view: View) {
        numericalView = view.findViewById(R.id.fragment_micro_numerical_view)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        numericalView.applyColorScheme(colorScheme)
    }

    override fun bindData(savedInstanceState: Bundle?) {
        // Orientation is read at each bind, so a recreated fragment picks the layout that matches
        // the current screen.
        val isLandscape = ScreenUtils.isLandscape(resources)
        // With missing arguments this is null, and null is passed on to the view as it is.
        val surveyPoint = arguments?.getParcelable<SurveyQuestionSurveyPoint>(SURVEY_POINT)
        numericalView.bindData(isLandscape, surveyPoint)
    }

    override fun onStart() {
        super.onStart()
        numericalView.setOnNumericalItemClickListener(this)
    }

    override fun onStop() {
        super.onStop()
        numericalView.setOnNumericalItemClickListener(null)
    }

    override fun onNumericalItemClick(answer: QuestionPointAnswer) {
        // The option's id and text go into a new SurveyAnswer. The displayer later uses
        // questionAnswerId to look up the next point.
        submitListener.onSubmit(SurveyAnswer().apply {
            this.questionAnswerId = answer.id
            this.answer = answer.possibleAnswer
        })
    }
}

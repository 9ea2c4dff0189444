/*
 * Shows a micro shape question. It inflates a layout holding a MicroShapeView and reads the survey
 * point from its arguments. It then passes that point to the view together with orientation,
 * screen width and page padding. A tap on a shape is turned into a SurveyAnswer and handed
 * straight to submitListener, with no separate submit step. The click listener is attached in
 * onStart and removed in onStop, so taps reach this fragment only while it is started. Instances
 * should come from Factory.newInstance so the arguments hold the point. Without it, the view binds
 * a null point and shows no shapes.
 */
package com.talsano.surveys.presentation.question.shape.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.question.shape.ShapeContentFragment
import com.talsano.surveys.presentation.question.shape.micro.adapters.MicroShapeAdapter
import com.talsano.surveys.utils.ScreenUtils

import kotlin.jvm.JvmStatic

class MicroShapeContentFragment : ShapeContentFragment<MicroColorScheme>(),
    MicroShapeAdapter.Listener {

    private lateinit var shapeView: MicroShapeView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_micro_shape, container, false)
    }

    /**
     * Must run before applyColorScheme and bindData, since both use the lateinit shapeView.
     */
    override fun findViews(view: View) {
        shapeView = view.findViewById(R.id.fragment_micro_shape_view)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        // Needs to come before bindData, because MicroShapeView.bindData reads the color scheme
        // stored here.
        shapeView.applyColorScheme(colorScheme)
    }

    override fun bindData(savedInstanceState: Bundle?) {
        val surveyPoint =
            arguments?.getParcelable<SurveyQuestionSurveyPoint>(SURVEY_POINT)
        val isLandscape = ScreenUtils.isLandscape(resources)
        val screenWidth = ScreenUtils.getScreenWidth(requireActivity().windowManager)
        // getDimension returns pixels as a float, and toInt truncates them, so 16.5 becomes 16.
        val pagePadding =
            requireActivity().resources.getDimension(R.dimen.talsano_micro_page_padding).toInt()
        shapeView.bindData(isLandscape, surveyPoint, screenWidth, pagePadding)
    }

    override fun onStart() {
        super.onStart()
        // This reaches the view's adapter only if bindData has already created one.
        shapeView.setOnShapeItemClickListener(this)
    }

    override fun onStop() {
        super.onStop()
        shapeView.setOnShapeItemClickListener(null)
    }

    override fun onShapeItemClick(answer: QuestionPointAnswer) {
        // The shape's id becomes questionAnswerId and its possibleAnswer becomes the answer text.
        val surveyAnswer = SurveyAnswer().apply {
            questionAnswerId = answer.id
            this.answer = answer.possibleAnswer
        }
        submitListener.onSubmit(surveyAnswer)
    }

    companion object {
        /**
         * Key shared by newInstance, which writes the point, and bindData, which reads it.
         */
        private const val SURVEY_POINT = "SURVEY_POINT"
    }

    object Factory {

        @JvmStatic
        fun newInstance(surveyPoint: SurveyQuestionSurveyPoint): MicroShapeContentFragment {
            return MicroShapeContentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SURVEY_POINT, surveyPoint)
                }
            }
        }
    }
}

/*
 * Sets up a numerical rating question inside the survey flow. It gives fixed display flags, asks
 * designFactory for the content and submit fragments, and turns the chosen answer into a
 * SurveyAnswerAction. The next point is found by passing the answer id and the logic from the
 * point's numerical settings to surveyLogic.getRangeQuestionNextPointId. Only the submit answer is
 * read to build the action, and contentAnswer is ignored.
 */
package com.talsano.surveys.presentation.question.numerical

import android.content.Context
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.rating.numerical.SurveyPointNumericalSettings
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer

internal class QuestionNumericalDisplayer(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointDisplayer<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    /**
     * Content and submit are packed together and submit starts enabled; the other flags are off.
     */
    override fun getDisplayConfiguration(): DisplayConfiguration {
        return DisplayConfiguration(
            isSmallPopup = false,
            shouldShowScrollTopGradient = false,
            shouldShowContent = false,
            hasSubmitBackground = false,
            shouldShowTitles = false,
            packContentAndSubmitTogether = true,
            isSubmitInitiallyEnabled = true
        )
    }

    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: List<SurveyAnswer>?
    ): SurveyAnswerAction {
        // submitAnswer must not be null here, since the !! throws a NullPointerException
        // otherwise. For this question type the answer arrives through the submit path, from the
        // content fragment's submitListener.
        val nextPointId = resolveNextSurveyPointId(submitAnswer!!.questionAnswerId)
        // The current point id goes with the answer and the resolved next id, which may be null.
        return SurveyAnswerAction(submitAnswer, nextPointId, surveyPoint.id)
    }

    private fun resolveNextSurveyPointId(answerId: Long?): Long? {
        // An answer without a questionAnswerId skips the logic lookup and yields a null next point
        // id.
        if (answerId == null) return null
        // The cast expects numerical settings and throws ClassCastException for any other settings
        // type. A null logic list becomes an empty one, so the lookup always receives a list.
        val logic =
            (surveyPoint.settings as SurveyPointNumericalSettings).logic.orEmpty()
        return displayEngine.surveyLogic.getRangeQuestionNextPointId(answerId, logic)
    }

    override fun prepareContentFragment(): NumericalContentFragment<out ColorScheme> {
        return designFactory.createNumericalContentFragment(surveyPoint)
    }

    override fun prepareSubmitFragment(context: Context?): NumericalSubmitFragment<out ColorScheme> {
        return designFactory.createNumericalSubmitFragment(surveyPoint)
    }
}

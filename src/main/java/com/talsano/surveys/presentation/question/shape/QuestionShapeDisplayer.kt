/*
 * Gives shape rating questions (stars, hearts, thumbs) their display settings, their content and
 * submit fragments, and the step that turns a submitted answer into the next survey point. The
 * answer's id is matched against the point's logic rules by the display engine's survey logic.
 * Both fragments come from the inherited designFactory.
 */
package com.talsano.surveys.presentation.question.shape

import android.content.Context

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.rating.shape.SurveyPointShapeSettings
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer

class QuestionShapeDisplayer(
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

    /**
     * submitAnswer must not be null, since the !! throws otherwise. The action carries the answer,
     * the resolved next point id (null when none applies) and this point's id.
     */
    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: List<SurveyAnswer>?
    ): SurveyAnswerAction {
        return SurveyAnswerAction(
            submitAnswer!!,
            resolveNextSurveyPointId(submitAnswer.questionAnswerId),
            surveyPoint.id
        )
    }

    private fun resolveNextSurveyPointId(answerId: Long?): Long? {
        // An answer without an id skips the logic lookup and yields no next point.
        if (answerId == null) {
            return null
        }
        // This cast requires the point's settings to be SurveyPointShapeSettings, and it throws
        // for any other type.
        val settings = surveyPoint.settings as SurveyPointShapeSettings
        // Missing logic is passed on as an empty rule list rather than null.
        val logic = settings.logic ?: emptyList()
        return displayEngine.surveyLogic.getRangeQuestionNextPointId(
            answerId,
            logic
        )
    }

    override fun prepareContentFragment(): ShapeContentFragment<out ColorScheme> {
        return designFactory.createShapeContentFragment(surveyPoint)
    }

    override fun prepareSubmitFragment(context: Context?): ShapeSubmitFragment<out ColorScheme> {
        return designFactory.createShapeSubmitFragment(surveyPoint)
    }
}

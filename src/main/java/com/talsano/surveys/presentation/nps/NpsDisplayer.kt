/*
 * Connects an NPS survey point to the shared displayer framework. It fixes the display
 * configuration and asks the design factory for the content and submit fragments that match. When
 * an answer arrives, it maps the answer's id through the survey logic to the next point's id. The
 * content answer list is ignored.
 */
package com.talsano.surveys.presentation.nps

import android.content.Context

import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer

class NpsDisplayer(
    surveyPoint: SurveyNpsSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointDisplayer<SurveyNpsSurveyPoint>(surveyPoint, displayEngine) {

    override fun getDisplayConfiguration(): DisplayConfiguration {
        return DisplayConfiguration(
            false, false, true, false, true, true, true
        )
    }

    override fun prepareContentFragment(): NpsContentFragment<out ColorScheme> {
        return designFactory.createNpsContentFragment(surveyPoint)
    }

    override fun prepareSubmitFragment(context: Context?): NpsSubmitFragment<out ColorScheme> {
        return designFactory.createNpsSubmitFragment(surveyPoint)
    }

    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: List<SurveyAnswer>?
    ): SurveyAnswerAction {
        // The submit answer must not be null; a null one throws here before any logic runs.
        val nextQuestionId = resolveNextQuestionId(submitAnswer!!.answerId)
        return SurveyAnswerAction(submitAnswer, nextQuestionId, surveyPoint.id)
    }

    /**
     * A null answer id gives a null next id without calling the survey logic, and missing logic
     * settings are passed on as an empty list.
     */
    private fun resolveNextQuestionId(answerId: Long?) =
        answerId?.run {
            displayEngine.surveyLogic.getRangeQuestionNextPointId(
                this,
                surveyPoint.settings.logic ?: emptyList()
            )
        }
}

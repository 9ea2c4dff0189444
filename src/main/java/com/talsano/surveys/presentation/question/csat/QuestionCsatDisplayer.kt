/*
 * Drives a CSAT survey question. It supplies a fixed display configuration, asks the design
 * factory for the CSAT content and submit fragments, and turns a submitted answer into a
 * SurveyAnswerAction. The next point comes from matching the answer's questionAnswerId against the
 * point's CSAT range logic through the display engine's survey logic.
 */
package com.talsano.surveys.presentation.question.csat

import android.content.Context

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.rating.csat.SurveyPointCsatSettings
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.ContentFragment
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SubmitFragment
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer

class QuestionCsatDisplayer(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointDisplayer<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    override fun getDisplayConfiguration(): DisplayConfiguration {
        return DisplayConfiguration(
            false,
            false,
            false,
            false,
            false,
            true,
            true
        )
    }

    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: MutableList<SurveyAnswer>?
    ): SurveyAnswerAction {
        // submitAnswer must be non-null or the !! throws; contentAnswer is not read, so the whole
        // answer comes from submitAnswer.
        val nextSurveyPointId = resolveNextSurveyPointId(submitAnswer!!.questionAnswerId)
        return SurveyAnswerAction(
            submitAnswer,
            nextSurveyPointId,
            surveyPoint.id
        )
    }

    /**
     * Returns null when there is no answer id. Otherwise settings must be SurveyPointCsatSettings
     * or the cast throws ClassCastException, and missing logic is passed on as an empty list.
     */
    private fun resolveNextSurveyPointId(answerId: Long?): Long? {
        if (answerId == null) return null
        val logicList: List<SurveyPointRangeLogic> =
            (surveyPoint.settings as SurveyPointCsatSettings).logic ?: emptyList()
        return displayEngine.surveyLogic.getRangeQuestionNextPointId(answerId, logicList)
    }

    override fun prepareContentFragment(): ContentFragment<*> {
        return designFactory.createCsatContentFragment(surveyPoint)
    }

    override fun prepareSubmitFragment(context: Context?): SubmitFragment<*> {
        return designFactory.createCsatSubmitFragment(surveyPoint)
    }
}

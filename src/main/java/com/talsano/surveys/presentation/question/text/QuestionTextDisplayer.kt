/*
 * Works out where a free-text survey question leads once it is answered, and supplies the fragment
 * that shows it. The design factory builds the fragment. The first answer's content and the
 * question's text-logic rules go to the survey logic, which picks the next point id. That id is
 * returned together with the answers and this point's id.
 */
package com.talsano.surveys.presentation.question.text

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.text.SurveyPointTextSettings
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer

class QuestionTextDisplayer(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointDisplayer<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    override fun getDisplayConfiguration(): DisplayConfiguration {
        return DisplayConfiguration(
            false,
            true,
            true,
            true,
            true,
            false,
            true
        )
    }

    override fun prepareContentFragment(): QuestionTextFragment<out ColorScheme> {
        return designFactory.createTextQuestionFragment(
            surveyPoint
        )
    }

    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: List<SurveyAnswer>?
    ): SurveyAnswerAction {
        // Only the first answer's content counts; a null or empty answer list gives a null content
        // here.
        val answerContent = contentAnswer?.firstOrNull()?.content
        // Assumes this point's settings are text settings; any other settings type makes the cast
        // throw.
        val surveyPointTextSettings = surveyPoint.settings as SurveyPointTextSettings
        // A question with no logic rules is passed an empty list, so the survey logic still
        // decides the next point.
        val logic = surveyPointTextSettings.logic ?: emptyList()
        val nextPointId = displayEngine.surveyLogic.getTextQuestionNextPointId(
            answerContent,
            logic
        )
        // Requires a non-null answer list; a null one throws here even though the logic step above
        // accepted it.
        return SurveyAnswerAction(contentAnswer!!, nextPointId, surveyPoint.id)
    }
}

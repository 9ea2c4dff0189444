package com.talsano.surveys.presentation.question.single

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.single.SurveyPointSingleSettings
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer

/**
 * Displays a single-choice question with a submit button; the next point is chosen from the
 * picked option and the question's single-choice logic.
 */
class QuestionSingleDisplayer(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointDisplayer<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    /**
     * Seven positional flags whose meaning is set by DisplayConfiguration's parameter order; keep
     * that order when editing.
     */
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

    override fun prepareContentFragment(): QuestionSingleFragment<out ColorScheme> {
        return designFactory.createSingleQuestionFragment(surveyPoint)
    }

    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: List<SurveyAnswer>?
    ): SurveyAnswerAction {
        // Only the first answer's option feeds the logic; missing logic is treated as no rules.
        val answerId = contentAnswer?.firstOrNull()?.questionAnswerId
        val logic = (surveyPoint.settings as? SurveyPointSingleSettings)?.logic.orEmpty()
        // Without a picked answer the logic is not consulted and the next point id is null.
        val nextPointId = answerId?.let { displayEngine.surveyLogic.getSingleQuestionNextPointId(it, logic) }
        // A null contentAnswer is sent as an empty list; submitAnswer is not used.
        return SurveyAnswerAction(contentAnswer.orEmpty(), nextPointId, surveyPoint.id)
    }
}

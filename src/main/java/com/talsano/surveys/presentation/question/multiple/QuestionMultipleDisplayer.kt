/*
 * Drives a multiple-choice question point. It picks which parts of the survey screen are shown,
 * gets the content fragment from the design factory, and turns the fragment's answers into a
 * SurveyAnswerAction. The next point comes from the survey logic and is chosen from the ids of the
 * selected answers and the point's logic rules.
 */
package com.talsano.surveys.presentation.question.multiple

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer

internal class QuestionMultipleDisplayer(surveyPoint: SurveyQuestionSurveyPoint, displayEngine: DisplayEngine) :
    SurveyPointDisplayer<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    /**
     * Seven positional flags whose order must match the DisplayConfiguration constructor's
     * parameters.
     */
    override fun getDisplayConfiguration(): DisplayConfiguration = DisplayConfiguration(
        false,
        true,
        true,
        true,
        true,
        false,
        true
    )


    override fun prepareContentFragment(): QuestionMultipleFragment<out ColorScheme> {
        return designFactory.createMultipleQuestionFragment(surveyPoint)
    }

    /**
     * The cast throws ClassCastException if the point's settings are not
     * SurveyPointMultipleSettings. Missing logic becomes an empty rule list.
     */
    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: List<SurveyAnswer?>?
    ): SurveyAnswerAction {
        // Null entries and answers without a questionAnswerId are dropped. For example, [A(id 3),
        // null, B(id null)] gives [3], and null content gives an empty list.
        val questionAnswerIds = contentAnswer?.filterNotNull()?.mapNotNull { it.questionAnswerId } ?: emptyList()

        // contentAnswer must be non-null here. The assertion throws otherwise, even though the id
        // list above tolerates null.
        return SurveyAnswerAction(
            contentAnswer!!,
            displayEngine.surveyLogic.getMultipleQuestionNextPointId(
                questionAnswerIds,
                (surveyPoint.settings as SurveyPointMultipleSettings).getLogic() ?: listOf(),
            ),
            surveyPoint.id
        )
    }
}

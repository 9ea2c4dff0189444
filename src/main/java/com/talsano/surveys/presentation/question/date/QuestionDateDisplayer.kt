/*
 * Runs a date question inside the survey flow: it fixes how the screen is laid out, gets the
 * content and submit fragments from designFactory, and decides where the survey goes after submit.
 * The content fragment's answers arrive in resolveAnswerAction, which passes the first answer's
 * value and the point's date logic to surveyLogic to find the next point.
 */
package com.talsano.surveys.presentation.question.date

import android.content.Context
import com.talsano.surveys.entities.models.SubmitValidationType
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.date.SurveyPointDateSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.DefaultSubmitFragment
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer

class QuestionDateDisplayer(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointDisplayer<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    /**
     * Content and submit are laid out apart, and titles and a scroll gradient are shown.
     */
    override fun getDisplayConfiguration() = DisplayConfiguration(
        isSmallPopup = false,
        shouldShowScrollTopGradient = true,
        shouldShowContent = true,
        hasSubmitBackground = true,
        shouldShowTitles = true,
        packContentAndSubmitTogether = false,
        isSubmitInitiallyEnabled = true,
    )

    override fun prepareContentFragment(): QuestionDateFragment<*> {
        return designFactory.createDateFragment(surveyPoint)
    }

    override fun prepareSubmitFragment(context: Context): DefaultSubmitFragment<*> {
        // The button label comes from the shared base helper for this question.
        val nextPointText = getSubmitTextForQuestion(context)
        // The button starts enabled (isSubmitInitiallyEnabled). The Micro picker always holds a
        // date; a Classic date not yet picked is refused by the content on submit.
        return designFactory.createDefaultSubmitFragment(
            nextPointText,
            hideFooterForSurvey,
            SubmitValidationType.DISABLED
        )
    }

    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: List<SurveyAnswer>
    ): SurveyAnswerAction {
        // The cast throws if the settings are not date settings; missing logic becomes an empty
        // list, so the lookup still runs.
        val logic = (surveyPoint.settings as SurveyPointDateSettings).logic ?: emptyList()
        // Only the first content answer decides the next point; an empty answer list passes null.
        val nextPoint = displayEngine.surveyLogic.getDateQuestionNextPointId(contentAnswer.firstOrNull()?.answer, logic)

        // The action still carries every content answer, not only the one used for routing.
        return SurveyAnswerAction(contentAnswer, nextPoint, surveyPoint.id)
    }
}

/*
 * Shows a form survey point as a full-size screen with titles and a separate submit area, and
 * turns the submitted form answers into the next navigation step. Both fragments come from the
 * inherited designFactory. The submit button starts enabled only when the form has no required
 * field. When an answer arrives, resolveAnswerAction pairs each answer's id with its content and
 * lets the survey logic pick the next point from the point's logic rules.
 */
package com.talsano.surveys.presentation.form

import android.content.Context
import com.talsano.surveys.entities.models.SubmitValidationType
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.DefaultSubmitFragment
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer
import com.talsano.surveys.utils.ContactFormValidator

class FormDisplayer(
    surveyPoint: SurveyFormSurveyPoint,
    displayEngine: DisplayEngine,
) : SurveyPointDisplayer<SurveyFormSurveyPoint>(surveyPoint, displayEngine) {

    override fun getDisplayConfiguration() = DisplayConfiguration(
        isSmallPopup = false,
        shouldShowScrollTopGradient = true,
        shouldShowContent = true,
        hasSubmitBackground = true,
        shouldShowTitles = true,
        packContentAndSubmitTogether = false,
        isSubmitInitiallyEnabled = isSubmitInitiallyEnabled(),
    )

    override fun prepareContentFragment(): FormFragment<out ColorScheme> =
        designFactory.createFormFragment(surveyPoint)

    override fun prepareSubmitFragment(context: Context): DefaultSubmitFragment<out ColorScheme> {
        return designFactory.createDefaultSubmitFragment(
            submitText = getSubmitTextForQuestion(context),
            hideFooter = hideFooterForSurvey,
            validationType = SubmitValidationType.DISABLED
        )
    }

    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: List<SurveyAnswer>?,
    ): SurveyAnswerAction {
        // A point without logic rules passes an empty list, so the survey logic is still asked for
        // a next point.
        val logic = surveyPoint.settings.logic.orEmpty()
        // Only answers with both an id and content take part in the logic; for example [(5, "a"),
        // (null, "b")] reduces to [(5, "a")].
        val filteredAnswers = contentAnswer
            .orEmpty()
            .filterNotNull()
            .mapNotNull {
                if (it.answerId != null && it.content != null) {
                    Pair(it.answerId, it.content)
                } else {
                    null
                }
            }

        val nextPointId = displayEngine.surveyLogic.getFormQuestionNextPointId(
            filteredAnswers,
            logic
        )

        // The full, unfiltered answer list is returned, so contentAnswer must not be null here or
        // the !! throws.
        return SurveyAnswerAction(
            answer = contentAnswer!!,
            nextPointId = nextPointId,
            answeredPointId = surveyPoint.id
        )
    }

    /**
     * Returns false when the form holds any required field, so a form with one required email
     * field starts with submit disabled.
     */
    private fun isSubmitInitiallyEnabled(): Boolean {
        val doesFormContainRequiredFields: Boolean =
            ContactFormValidator.doesSurveyFormPointContainRequiredFormField(surveyPoint)
        return !doesFormContainRequiredFields
    }
}

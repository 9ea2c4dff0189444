/*
 * Connects a smiley-scale point to the display engine. The design factory supplies both the
 * content and the submit fragment, and the answer action carries the submit fragment's answer with
 * no next point id.
 */
package com.talsano.surveys.presentation.question.smileyscale

import android.content.Context
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.DisplayConfiguration
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import com.talsano.surveys.presentation.base.SurveyPointDisplayer

/**
 * Displays a smiley-scale question. A tap on a face submits at once; smiley scales carry no
 * logic, so the survey goes on to the next point in order.
 */
class QuestionSmileyScaleDisplayer(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointDisplayer<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    override fun getDisplayConfiguration(): DisplayConfiguration {
        return DisplayConfiguration(
            false, false, true, false, true, true, true
        )
    }

    override fun prepareContentFragment(): SmileyScaleContentFragment<out ColorScheme> {
        return designFactory.createSmileyScaleContentFragment(surveyPoint)
    }

    /**
     * The context is not used; the fragment depends only on the survey point.
     */
    override fun prepareSubmitFragment(context: Context?): SmileyScaleSubmitFragment<out ColorScheme> {
        return designFactory.createSmileyScaleSubmitFragment(surveyPoint)
    }

    override fun resolveAnswerAction(
        submitAnswer: SurveyAnswer?,
        contentAnswer: List<SurveyAnswer>?
    ): SurveyAnswerAction {
        // The answer comes from the submit fragment, so submitAnswer must not be null here, since
        // a null throws NullPointerException; contentAnswer is ignored.
        return SurveyAnswerAction(submitAnswer!!, null, surveyPoint.id)
    }
}

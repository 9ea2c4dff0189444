/*
 * Declares how every kind of survey screen fragment is built, and returns abstract base types so
 * that callers never depend on a concrete theme class. Each return type uses the out ColorScheme
 * projection, so a caller can use members that produce the scheme type but cannot call members
 * that take it as input. Question kinds shown as separate content and submit areas have a pair of
 * methods, and the caller builds both halves; form, date, text, single and multiple choice have
 * one method each. The interface holds no state, so which theme is chosen is left to the
 * implementing class.
 */
package com.talsano.surveys.presentation.design

import com.talsano.surveys.entities.models.SubmitValidationType
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.DefaultSubmitFragment
import com.talsano.surveys.presentation.base.SurveyPointFragment
import com.talsano.surveys.presentation.cta.CtaContentFragment
import com.talsano.surveys.presentation.cta.CtaSubmitFragment
import com.talsano.surveys.presentation.form.FormFragment
import com.talsano.surveys.presentation.nps.NpsContentFragment
import com.talsano.surveys.presentation.nps.NpsSubmitFragment
import com.talsano.surveys.presentation.question.csat.CsatContentFragment
import com.talsano.surveys.presentation.question.csat.CsatSubmitFragment
import com.talsano.surveys.presentation.question.date.QuestionDateFragment
import com.talsano.surveys.presentation.question.multiple.QuestionMultipleFragment
import com.talsano.surveys.presentation.question.numerical.NumericalContentFragment
import com.talsano.surveys.presentation.question.numerical.NumericalSubmitFragment
import com.talsano.surveys.presentation.question.shape.ShapeContentFragment
import com.talsano.surveys.presentation.question.shape.ShapeSubmitFragment
import com.talsano.surveys.presentation.question.single.QuestionSingleFragment
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleContentFragment
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleSubmitFragment
import com.talsano.surveys.presentation.question.text.QuestionTextFragment

/**
 * Each method builds a new fragment for one question kind, and the argument type ties each method
 * to one kind of survey point.
 */
interface DisplayDesignFactory {

    /**
     * It takes no question data, so the implementation decides the fragment alone.
     */
    fun createSurveyPointFragment(): SurveyPointFragment<out ColorScheme>

    /**
     * validationType is nullable, so a submit fragment can be requested without any validation
     * kind.
     */
    fun createDefaultSubmitFragment(
        submitText: String,
        hideFooter: Boolean,
        validationType: SubmitValidationType?
    ): DefaultSubmitFragment<out ColorScheme>

    fun createSingleQuestionFragment(surveyPoint: SurveyQuestionSurveyPoint): QuestionSingleFragment<out ColorScheme>

    fun createMultipleQuestionFragment(surveyPoint: SurveyQuestionSurveyPoint): QuestionMultipleFragment<out ColorScheme>

    /**
     * It takes no survey point, unlike createCtaSubmitFragment, which receives the
     * SurveyCtaSurveyPoint and an optional message.
     */
    fun createCtaContentFragment(): CtaContentFragment<out ColorScheme>

    fun createTextQuestionFragment(surveyPoint: SurveyQuestionSurveyPoint): QuestionTextFragment<out ColorScheme>

    fun createCtaSubmitFragment(
        surveyPoint: SurveyCtaSurveyPoint,
        submitMessage: String?,
        hideFooter: Boolean
    ): CtaSubmitFragment<out ColorScheme>

    /**
     * It forms a pair with createSmileyScaleSubmitFragment; both take the same point, so an
     * implementation may put the question view in either half.
     */
    fun createSmileyScaleContentFragment(surveyPoint: SurveyQuestionSurveyPoint): SmileyScaleContentFragment<out ColorScheme>

    fun createSmileyScaleSubmitFragment(surveyPoint: SurveyQuestionSurveyPoint): SmileyScaleSubmitFragment<out ColorScheme>

    /**
     * Forms take their own SurveyFormSurveyPoint type rather than the shared question point.
     */
    fun createFormFragment(surveyPoint: SurveyFormSurveyPoint): FormFragment<out ColorScheme>

    fun createDateFragment(surveyPoint: SurveyQuestionSurveyPoint): QuestionDateFragment<out ColorScheme>

    /**
     * The NPS pair takes SurveyNpsSurveyPoint, so a general question point cannot be passed here.
     */
    fun createNpsContentFragment(surveyPoint: SurveyNpsSurveyPoint): NpsContentFragment<out ColorScheme>

    fun createNpsSubmitFragment(surveyPoint: SurveyNpsSurveyPoint): NpsSubmitFragment<out ColorScheme>

    /**
     * Nothing in the signature declares a failure, but implementations may reject a theme that
     * lacks this kind; the shown engine throws IllegalArgumentException.
     */
    fun createCsatContentFragment(surveyPoint: SurveyQuestionSurveyPoint): CsatContentFragment<out ColorScheme>

    fun createCsatSubmitFragment(surveyPoint: SurveyQuestionSurveyPoint): CsatSubmitFragment<out ColorScheme>

    fun createNumericalContentFragment(surveyPoint: SurveyQuestionSurveyPoint): NumericalContentFragment<out ColorScheme>

    fun createNumericalSubmitFragment(surveyPoint: SurveyQuestionSurveyPoint): NumericalSubmitFragment<out ColorScheme>

    /**
     * The shape pair has the same theme limit as CSAT and numerical in the shown engine.
     */
    fun createShapeContentFragment(surveyPoint: SurveyQuestionSurveyPoint): ShapeContentFragment<out ColorScheme>

    fun createShapeSubmitFragment(surveyPoint: SurveyQuestionSurveyPoint): ShapeSubmitFragment<out ColorScheme>
}

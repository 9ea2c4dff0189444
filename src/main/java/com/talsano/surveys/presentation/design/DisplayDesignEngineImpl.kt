/*
 * Picks, for each piece of a survey screen, either a Micro or a Classic fragment, based on one
 * theme string held in the engine. setTheme stores that string and clearTheme resets it to null;
 * every create method reads it at call time, so the theme must be set before fragments are built
 * and kept unchanged while the content and submit halves of one question are created. For smiley
 * scale and NPS the two themes split the work in opposite ways: Micro passes the survey point to
 * the content fragment and builds the submit fragment without it, while Classic does the reverse.
 * CSAT, numerical and shape fragments exist only for Micro, and every other theme, null included,
 * throws IllegalArgumentException.
 */
package com.talsano.surveys.presentation.design

import com.talsano.surveys.entities.models.SubmitValidationType
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ClassicDefaultSubmitFragment
import com.talsano.surveys.presentation.base.ClassicSurveyPointFragment
import com.talsano.surveys.presentation.base.DefaultSubmitFragment
import com.talsano.surveys.presentation.base.MicroDefaultSubmitFragment
import com.talsano.surveys.presentation.base.MicroSurveyPointFragment
import com.talsano.surveys.presentation.base.SurveyPointFragment
import com.talsano.surveys.presentation.cta.ClassicCtaSubmitFragment
import com.talsano.surveys.presentation.cta.ClassicEmptyCtaContentFragment
import com.talsano.surveys.presentation.cta.CtaContentFragment
import com.talsano.surveys.presentation.cta.CtaSubmitFragment
import com.talsano.surveys.presentation.cta.MicroCtaSubmitFragment
import com.talsano.surveys.presentation.cta.MicroEmptyCtaContentFragment
import com.talsano.surveys.presentation.form.FormFragment
import com.talsano.surveys.presentation.form.classic.ClassicFormFragment
import com.talsano.surveys.presentation.form.micro.MicroFormFragment
import com.talsano.surveys.presentation.nps.NpsContentFragment
import com.talsano.surveys.presentation.nps.NpsSubmitFragment
import com.talsano.surveys.presentation.nps.classic.ClassicEmptyNpsContentFragment
import com.talsano.surveys.presentation.nps.classic.ClassicNpsSubmitFragment
import com.talsano.surveys.presentation.nps.micro.MicroEmptyNpsSubmitFragment
import com.talsano.surveys.presentation.nps.micro.MicroNpsContentFragment
import com.talsano.surveys.presentation.question.csat.CsatContentFragment
import com.talsano.surveys.presentation.question.csat.CsatSubmitFragment
import com.talsano.surveys.presentation.question.csat.micro.MicroCsatContentFragment
import com.talsano.surveys.presentation.question.csat.micro.MicroEmptyCsatSubmitFragment
import com.talsano.surveys.presentation.question.date.QuestionDateFragment
import com.talsano.surveys.presentation.question.date.classic.ClassicQuestionDateFragment
import com.talsano.surveys.presentation.question.date.micro.MicroQuestionDateFragment
import com.talsano.surveys.presentation.question.multiple.QuestionMultipleFragment
import com.talsano.surveys.presentation.question.multiple.classic.ClassicQuestionMultipleFragment
import com.talsano.surveys.presentation.question.multiple.micro.MicroQuestionMultipleFragment
import com.talsano.surveys.presentation.question.numerical.NumericalContentFragment
import com.talsano.surveys.presentation.question.numerical.NumericalSubmitFragment
import com.talsano.surveys.presentation.question.numerical.micro.MicroEmptyNumericalSubmitFragment
import com.talsano.surveys.presentation.question.numerical.micro.MicroNumericalContentFragment
import com.talsano.surveys.presentation.question.shape.ShapeContentFragment
import com.talsano.surveys.presentation.question.shape.ShapeSubmitFragment
import com.talsano.surveys.presentation.question.shape.micro.MicroEmptyShapeSubmitFragment
import com.talsano.surveys.presentation.question.shape.micro.MicroShapeContentFragment
import com.talsano.surveys.presentation.question.single.QuestionSingleFragment
import com.talsano.surveys.presentation.question.single.classic.ClassicQuestionSingleFragment
import com.talsano.surveys.presentation.question.single.micro.MicroQuestionSingleFragment
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleContentFragment
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleSubmitFragment
import com.talsano.surveys.presentation.question.smileyscale.classic.ClassicEmptySmileyScaleContentFragment
import com.talsano.surveys.presentation.question.smileyscale.classic.ClassicSmileyScaleSubmitFragment
import com.talsano.surveys.presentation.question.smileyscale.micro.MicroEmptySmileyScaleSubmitFragment
import com.talsano.surveys.presentation.question.smileyscale.micro.MicroSmileyScaleContentFragment
import com.talsano.surveys.presentation.question.text.QuestionTextFragment
import com.talsano.surveys.presentation.question.text.classic.ClassicQuestionTextFragment
import com.talsano.surveys.presentation.question.text.micro.MicroQuestionTextFragment
import com.talsano.surveys.surveys.ThemeType

/**
 * The overrides show that DisplayDesignEngine declares both the theme methods and the fragment
 * builders; this class adds one shared mutable theme that every builder consults.
 */
internal class DisplayDesignEngineImpl : DisplayDesignEngine {

    /**
     * Null means no theme is set. Null and every value other than the exact, case-sensitive
     * ThemeType.MICRO ("MicroTheme") fall through to the Classic branch.
     */
    var currentTheme: String? = null
        /**
         * Only setTheme and clearTheme write the value, so other code can read the theme but
         * cannot change it any other way.
         */
        private set

    /**
     * The string is stored as given, with no check; an unknown value such as "Dark" makes every
     * builder choose Classic, and the Micro-only builders then throw.
     */
    override fun setTheme(themeType: String) {
        currentTheme = themeType
    }

    /**
     * After this call the builders choose Classic until setTheme receives the Micro value again.
     */
    override fun clearTheme() {
        currentTheme = null
    }

    /**
     * Neither theme needs question data here, so both fragments are built with their no-argument
     * constructors.
     */
    override fun createSurveyPointFragment(): SurveyPointFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroSurveyPointFragment()
        } else {
            ClassicSurveyPointFragment()
        }

    /**
     * Micro receives all three arguments, but Classic receives only submitText, so hideFooter and
     * validationType have no effect outside the Micro theme.
     */
    override fun createDefaultSubmitFragment(
        submitText: String,
        hideFooter: Boolean,
        validationType: SubmitValidationType?
    ): DefaultSubmitFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroDefaultSubmitFragment.newInstance(submitText, hideFooter, validationType)
        } else {
            ClassicDefaultSubmitFragment.newInstance(submitText)
        }

    override fun createSingleQuestionFragment(surveyPoint: SurveyQuestionSurveyPoint): QuestionSingleFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroQuestionSingleFragment.newInstance(surveyPoint)
        } else {
            ClassicQuestionSingleFragment.newInstance(surveyPoint)
        }

    /**
     * The Micro fragment is built through its member named Factory, while Classic calls
     * newInstance directly; both receive the same surveyPoint.
     */
    override fun createMultipleQuestionFragment(surveyPoint: SurveyQuestionSurveyPoint): QuestionMultipleFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroQuestionMultipleFragment.Factory.newInstance(surveyPoint)
        } else {
            ClassicQuestionMultipleFragment.newInstance(surveyPoint)
        }

    /**
     * Both themes return a content fragment built without a survey point; the SurveyCtaSurveyPoint
     * reaches the screen only through createCtaSubmitFragment.
     */
    override fun createCtaContentFragment(): CtaContentFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroEmptyCtaContentFragment()
        } else {
            ClassicEmptyCtaContentFragment()
        }

    override fun createTextQuestionFragment(surveyPoint: SurveyQuestionSurveyPoint): QuestionTextFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroQuestionTextFragment.Factory.newInstance(surveyPoint)
        } else {
            ClassicQuestionTextFragment.newInstance(surveyPoint)
        }

    /**
     * As in createDefaultSubmitFragment, Classic drops hideFooter; submitMessage may be null and
     * is passed to either theme unchanged.
     */
    override fun createCtaSubmitFragment(
        surveyPoint: SurveyCtaSurveyPoint,
        submitMessage: String?,
        hideFooter: Boolean
    ): CtaSubmitFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroCtaSubmitFragment.Factory.newInstance(surveyPoint, submitMessage, hideFooter)
        } else {
            ClassicCtaSubmitFragment.newInstance(surveyPoint, submitMessage)
        }

    /**
     * With the Micro theme the point goes into this content fragment; with Classic this side gets
     * nothing, and the point reaches the screen through createSmileyScaleSubmitFragment.
     */
    override fun createSmileyScaleContentFragment(surveyPoint: SurveyQuestionSurveyPoint): SmileyScaleContentFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroSmileyScaleContentFragment.Factory.newInstance(surveyPoint)
        } else {
            ClassicEmptySmileyScaleContentFragment()
        }

    /**
     * Here surveyPoint is used only by Classic; under Micro it is ignored because the content
     * fragment already holds it.
     */
    override fun createSmileyScaleSubmitFragment(surveyPoint: SurveyQuestionSurveyPoint): SmileyScaleSubmitFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroEmptySmileyScaleSubmitFragment()
        } else {
            ClassicSmileyScaleSubmitFragment.newInstance(surveyPoint)
        }

    override fun createFormFragment(surveyPoint: SurveyFormSurveyPoint): FormFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroFormFragment.Factory.newInstance(surveyPoint)
        } else {
            ClassicFormFragment.newInstance(surveyPoint)
        }

    override fun createDateFragment(surveyPoint: SurveyQuestionSurveyPoint): QuestionDateFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroQuestionDateFragment.Factory.newInstance(surveyPoint)
        } else {
            ClassicQuestionDateFragment.newInstance(surveyPoint)
        }

    /**
     * This follows the same split as smiley scale: Micro content takes the NPS point, and the
     * Classic content fragment takes none.
     */
    override fun createNpsContentFragment(surveyPoint: SurveyNpsSurveyPoint): NpsContentFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroNpsContentFragment.Factory.newInstance(surveyPoint)
        } else {
            ClassicEmptyNpsContentFragment()
        }

    /**
     * This mirrors createNpsContentFragment: under Micro the point is ignored, and under Classic
     * it goes into the submit fragment.
     */
    override fun createNpsSubmitFragment(surveyPoint: SurveyNpsSurveyPoint): NpsSubmitFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroEmptyNpsSubmitFragment()
        } else {
            ClassicNpsSubmitFragment.newInstance(surveyPoint)
        }

    /**
     * CSAT exists only under Micro. For example, with no theme set, the exception message ends in
     * "current theme: null", and with "Dark" it ends in "current theme: Dark".
     */
    override fun createCsatContentFragment(surveyPoint: SurveyQuestionSurveyPoint): CsatContentFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroCsatContentFragment.Factory.newInstance(surveyPoint)
        } else {
            throw IllegalArgumentException("No support for this question type in current theme: $currentTheme")
        }

    /**
     * This pairs with createCsatContentFragment and throws under the same condition, so both
     * halves fail together only while the theme stays the same between the two calls.
     */
    override fun createCsatSubmitFragment(surveyPoint: SurveyQuestionSurveyPoint): CsatSubmitFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroEmptyCsatSubmitFragment()
        } else {
            throw IllegalArgumentException("No support for this question type in current theme: $currentTheme")
        }

    /**
     * Numerical questions follow the CSAT pattern: Micro only, and IllegalArgumentException for
     * any other theme.
     */
    override fun createNumericalContentFragment(surveyPoint: SurveyQuestionSurveyPoint): NumericalContentFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroNumericalContentFragment.Factory.newInstance(surveyPoint)
        } else {
            throw IllegalArgumentException("No support for this question type in current theme: $currentTheme")
        }

    /**
     * Under Micro the surveyPoint is not used, because the numerical content fragment already
     * received it.
     */
    override fun createNumericalSubmitFragment(surveyPoint: SurveyQuestionSurveyPoint): NumericalSubmitFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroEmptyNumericalSubmitFragment()
        } else {
            throw IllegalArgumentException("No support for this question type in current theme: $currentTheme")
        }

    /**
     * Shape questions are also Micro only; any other theme value throws.
     */
    override fun createShapeContentFragment(surveyPoint: SurveyQuestionSurveyPoint): ShapeContentFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroShapeContentFragment.Factory.newInstance(surveyPoint)
        } else {
            throw IllegalArgumentException("No support for this question type in current theme: $currentTheme")
        }

    /**
     * This is the submit half of the shape pair; under Micro it ignores surveyPoint, like the
     * other Micro submit builders.
     */
    override fun createShapeSubmitFragment(surveyPoint: SurveyQuestionSurveyPoint): ShapeSubmitFragment<out ColorScheme> =
        if (currentTheme == ThemeType.MICRO) {
            MicroEmptyShapeSubmitFragment()
        } else {
            throw IllegalArgumentException("No support for this question type in current theme: $currentTheme")
        }
}

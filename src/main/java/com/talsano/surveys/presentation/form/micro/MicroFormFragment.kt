/*
 * Builds a form at runtime from a form survey point by adding one widget per field to a vertical
 * container, then validates those widgets and collects their answers. bindData reads the point
 * from the fragment arguments, and generateForm picks the widget by field type: "confirmation"
 * gives a checkbox, "security_info" gives a disclaimer and any other type gives a text input.
 * validateAnswer, the initial validation check and getAnswer each find a field's widget as the
 * container child at that field's index. Text changes feed the initial validation state back to
 * the content listener.
 */
package com.talsano.surveys.presentation.form.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talsano.surveys.R
import com.talsano.surveys.entities.attributes.MicroTalsanoTextInputStyle
import com.talsano.surveys.entities.survey.questions.form.SurveyFormField
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.AnswerableView
import com.talsano.surveys.entities.views.InitialValidationView
import com.talsano.surveys.entities.views.ValidationView
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.form.FormFragment
import com.talsano.surveys.utils.ContactFormValidator
import com.talsano.surveys.widgets.MicroTalsanoCheckboxInput
import com.talsano.surveys.widgets.MicroTalsanoDisclaimerView
import com.talsano.surveys.widgets.MicroTalsanoTextInput
import kotlin.jvm.JvmStatic

internal class MicroFormFragment : FormFragment<MicroColorScheme>() {

    /**
     * Stays null until bindData runs; while it is null no widgets are built, validateAnswer
     * returns true and getAnswer returns an empty list.
     */
    private var formPoint: SurveyFormSurveyPoint? = null
    /**
     * colorScheme and formContainer are lateinit, so applyColorScheme and findViews must run
     * before bindData builds widgets that read them.
     */
    private lateinit var colorScheme: MicroColorScheme
    private lateinit var formContainer: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_micro_form, container, false)

    override fun findViews(view: View) {
        formContainer = view.findViewById(R.id.fragment_micro_form_forms)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        this.colorScheme = colorScheme
    }

    override fun bindData(savedInstanceState: Bundle?) {
        // Reads the point that Factory.newInstance stored under SURVEY_POINT.
        formPoint = arguments?.getParcelable(SURVEY_POINT)

        generateForm(formPoint)
    }

    private fun generateForm(formPoint: SurveyFormSurveyPoint?) {
        // Children are added in field order; each creator returns null when the fragment has no
        // context, and then nothing is added for that field.
        formPoint?.allFields?.forEach { formField ->
            when (formField.fieldType) {
                "confirmation" -> {
                    val checkboxInput = createCheckboxInput(formField)
                    if (checkboxInput != null) {
                        formContainer.addView(checkboxInput)
                    }
                }
                "security_info" -> {
                    val disclaimerView = createDisclaimerView(formField)
                    if (disclaimerView != null) {
                        formContainer.addView(disclaimerView)
                    }
                }
                else -> {
                    val textInput: MicroTalsanoTextInput? = createTextInput(formField)
                    val layoutParams = createTextInputParams()
                    if (textInput != null) {
                        formContainer.addView(textInput, layoutParams)
                    }
                }
            }
        }
    }

    private fun createCheckboxInput(formField: SurveyFormField): MicroTalsanoCheckboxInput? =
        context?.let { context ->
            val checkboxInput = MicroTalsanoCheckboxInput(context)
            checkboxInput.setInputLabel(formField.label)
            checkboxInput.applyColorScheme(colorScheme)
            // The checkbox's error text and validator are both chosen from the field type.
            checkboxInput.bindValidation(
                errorText = ContactFormValidator.getErrorMessageForFormField(
                    context,
                    formField.fieldType
                ),
                validator = ContactFormValidator.getValidatorForCheckboxFormField(formField.fieldType)
            )
            checkboxInput
        }

    private fun createDisclaimerView(formField: SurveyFormField): MicroTalsanoDisclaimerView? =
        context?.let { context ->
            val disclaimerView = MicroTalsanoDisclaimerView(context)
            disclaimerView.applyColorScheme(colorScheme)
            disclaimerView.setDisclaimerLabel(formField.label)
            disclaimerView
        }

    private fun createTextInput(formField: SurveyFormField): MicroTalsanoTextInput? =
        context?.let { context ->
            val textInput = MicroTalsanoTextInput(context)
            textInput.setInputStyle(MicroTalsanoTextInputStyle.FORM)
            textInput.setInputType(getInputType(formField.fieldType))
            textInput.applyColorScheme(colorScheme)
            // Every text change reruns the whole form's initial validation and reports the result
            // to the content listener.
            textInput.bindTextInput("", false) { notifyContentInitialValidationState() }
            // Required fields get an asterisk, so the label "Email" becomes "Email*".
            textInput.setInputLabel(formField.label + if (formField.required) "*" else "")

            // Only required text fields get a validator and an initial validator; optional fields
            // bind neither.
            if (formField.required) {
                textInput.bindValidation(
                    errorText = ContactFormValidator.getErrorMessageForFormField(
                        context,
                        formField.fieldType
                    ),
                    validator = ContactFormValidator.getValidatorForTextFormField(formField.fieldType)
                )
                textInput.bindInitialValidation(
                    ContactFormValidator.getInitialValidatorForTextFormField(formField.fieldType)
                )
            }
            textInput
        }

    private fun createTextInputParams(): ViewGroup.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Only text inputs get this bottom spacing; checkboxes and disclaimers are added with
        // default params.
        layoutParams.bottomMargin =
            resources.getDimensionPixelSize(R.dimen.talsano_micro_space_xs)
        return layoutParams
    }

    override fun validateAnswer(): Boolean {
        var isValidationError = false

        // validate() is called on every validation view without stopping early, and a single
        // failure makes the result false.
        formPoint?.allFields?.withIndex()?.map {
            formContainer.getChildAt(it.index)
        }
            ?.filterIsInstance<ValidationView<*>>()
            ?.forEach { validationView ->
                if (!validationView.validate()) {
                    isValidationError = true
                }
            }

        return !isValidationError
    }

    private fun notifyContentInitialValidationState() {
        var isInitialValidationError = false

        // Uses the same index mapping as validateAnswer but checks isInitiallyValid; the listener
        // receives false if any such view is not initially valid.
        formPoint?.allFields?.withIndex()?.map {
            formContainer.getChildAt(it.index)
        }?.filterIsInstance<InitialValidationView<*>>()
            ?.forEach {
                if (!it.isInitiallyValid()) {
                    isInitialValidationError = true
                }
            }
        val isValid = !isInitialValidationError
        contentListener.notifyContentInitialValidationStateUpdate(isValid)
    }

    override fun getAnswer(): List<SurveyAnswer> {
        val answerEntities = mutableListOf<SurveyAnswer>()

        formPoint?.allFields?.withIndex()?.forEach { indexedField ->
            val childView = formContainer.getChildAt(indexedField.index)
            // Children that are not an AnswerableView add no entry, so the result can be shorter
            // than the field list.
            if (childView is AnswerableView) {
                val formFieldAnswer = SurveyAnswer()
                    .apply {
                        // Each answer carries the field type, the widget's value and the field id,
                        // which FormDisplayer pairs as (answerId, content) for the survey logic.
                        answerType = indexedField.value.fieldType
                        content = childView.getAnswer()
                        answerId = indexedField.value.id
                    }
                answerEntities.add(formFieldAnswer)
            }
        }

        return answerEntities
    }

    companion object {
        /**
         * The bundle key shared by Factory.newInstance and bindData.
         */
        private const val SURVEY_POINT = "SURVEY_POINT"
    }

    /**
     * Creates the fragment with the point in its arguments; bindData later reads it from there.
     */
    object Factory {
        @JvmStatic
        fun newInstance(
            formPoint: SurveyFormSurveyPoint
        ): MicroFormFragment =
            MicroFormFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SURVEY_POINT, formPoint)
                }
            }
    }
}

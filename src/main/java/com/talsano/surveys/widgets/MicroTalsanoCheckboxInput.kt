/*
 * A themed checkbox with a label and an error line, validated through the ValidationView contract.
 * The owner calls bindValidation to set the error text and rule, then calls validate, which runs
 * the rule on the checked state and shows the error group only when the rule fails and error text
 * exists. Checking the box revalidates at once, so a shown error hides; unchecking does not bring
 * it back until validate is called again.
 */
package com.talsano.surveys.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.talsano.surveys.R
import com.talsano.surveys.entities.attributes.MicroTalsanoSelectionType
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.ValidationView
import com.talsano.surveys.presentation.theming.ColorHelper
import com.talsano.surveys.presentation.theming.radio.MicroSelectionDrawableFactory

class MicroTalsanoCheckboxInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ValidationView<Boolean> {

    private val errorGroup: Group
    private val errorTextView: TextView
    private val inputContainer: View
    private val inputCheckbox: CheckBox
    private val inputCheckboxLabel: TextView

    /**
     * Accepts any state until bindValidation replaces it, so validate passes if it runs before
     * binding.
     */
    private var fieldValidator: (isChecked: Boolean) -> Boolean = { true }

    init {
        val view = inflate(context, R.layout.view_micro_talsano_checkbox_input, this)
        errorGroup = view.findViewById(R.id.view_micro_talsano_checkbox_input_error_group)
        errorTextView = view.findViewById(R.id.view_micro_talsano_text_input_error)
        inputContainer = view.findViewById(R.id.view_micro_talsano_checkbox_input_container)
        inputCheckbox = view.findViewById(R.id.view_micro_talsano_checkbox_input_checkbox)
        inputCheckboxLabel = view.findViewById(R.id.view_micro_talsano_checkbox_input_checkbox_label)

        inputCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Validate checkbox state when user checks it.
                validate()
            }
        }
        // Lets a tap on the label toggle the box, which also fires the change listener above.
        inputCheckboxLabel.setOnClickListener {
            inputCheckbox.toggle()
        }
    }

    fun applyColorScheme(colorScheme: MicroColorScheme) {
        // Tints the container background with the answer color at the answer-background opacity;
        // SRC_IN keeps the drawable's shape and replaces its color.
        val colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ColorHelper.getArgbValue(
                colorScheme.answer,
                MicroColorControlOpacity.AnswerBackground.opacityValue
            ),
            BlendModeCompat.SRC_IN
        )
        inputContainer.background.colorFilter = colorFilter
        inputCheckboxLabel.setTextColor(colorScheme.answer)

        val rippleBackground = MicroSelectionDrawableFactory.createRipple(colorScheme)
        val buttonDrawable = MicroSelectionDrawableFactory.createDrawable(
            context, colorScheme, MicroTalsanoSelectionType.Checkbox
        )

        inputCheckbox.background = rippleBackground
        inputCheckbox.setButtonDrawable(buttonDrawable)
    }

    fun setInputLabel(label: String?) {
        inputCheckboxLabel.text = label ?: ""
    }

    override fun bindValidation(errorText: String?, validator: (isChecked: Boolean) -> Boolean) {
        errorTextView.text = errorText
        fieldValidator = validator
    }

    override fun isValid(): Boolean {
        return fieldValidator(inputCheckbox.isChecked)
    }

    override fun validate(): Boolean {
        val isValid = isValid()
        val hasErrorText = !errorTextView.text.isNullOrBlank()
        // Example: with a confirmation rule, an unchecked box and non-empty error text, the group
        // is shown; with blank error text it stays hidden, even though false is returned.
        errorGroup.visibility = if (isValid || !hasErrorText) View.GONE else View.VISIBLE
        return isValid
    }
}

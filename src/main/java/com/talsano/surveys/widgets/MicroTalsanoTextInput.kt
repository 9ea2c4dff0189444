/*
 * Wraps a labeled EditText in a bordered container for survey answers, with optional validation
 * and an error line. Construction inflates the layout, reads the style attribute to size the
 * container and set line limits, and starts with a transparent border. applyColorScheme tints the
 * text and background and installs a focus listener that shows the border only while the field has
 * focus. bindTextInput sets the text and routes later edits to the supplied callback, while the
 * two bind-validation methods store predicates that validate, isValid and isInitiallyValid run
 * against the current text.
 */
package com.talsano.surveys.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.talsano.surveys.R
import com.talsano.surveys.entities.attributes.MicroTalsanoTextInputStyle
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.AnswerableView
import com.talsano.surveys.entities.views.InitialValidationView
import com.talsano.surveys.entities.views.ValidationView
import com.talsano.surveys.presentation.theming.ColorHelper
import kotlin.math.roundToInt

class MicroTalsanoTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), InitialValidationView<String>, ValidationView<String>, AnswerableView {

    private val inputLabelTextView: TextView
    private val inputContainer: View
    private val inputTextView: EditText

    private var textChangedCallback: ((String) -> Unit)? = null

    private val textWatcher: TextWatcher = object : TextWatcher {
        // A null Editable reaches the callback as an empty string; if no callback is bound yet,
        // the edit is ignored.
        override fun afterTextChanged(s: Editable?) = textChangedCallback?.invoke(s?.toString() ?: "") ?: Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    /**
     * Both predicates accept any text until bound, so validate returns true and shows no error
     * before bindValidation is called.
     */
    private var fieldValidator: (String) -> Boolean = { true }
    private var initialFieldValidator: (String) -> Boolean = { true }

    private val errorGroup: Group
    private val errorTextView: TextView

    /**
     * Set only by validate, and read by the focus listener so that re-validation on blur happens
     * only while an error is on screen.
     */
    private var isErrorVisible: Boolean = false

    init {
        val view = View.inflate(context, R.layout.view_micro_talsano_text_input, this)
        inputLabelTextView = view.findViewById(R.id.view_micro_talsano_text_input_label)
        errorGroup = view.findViewById(R.id.view_micro_talsano_text_input_error_group)
        errorTextView = view.findViewById(R.id.view_micro_talsano_text_input_error)
        inputContainer = view.findViewById(R.id.view_micro_talsano_text_input_container)
        inputTextView = view.findViewById(R.id.view_micro_talsano_text_input)
        // Must run after the views above are assigned, because setInputStyle changes the
        // container's layout params and the EditText's line limits.
        setupAttributeSet(attrs)

        styleInputContainer(inputContainer)
        colorBorder(Color.TRANSPARENT)
    }

    private fun setupAttributeSet(attrs: AttributeSet?) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MicroTalsanoTextInput)
        // With no attribute given, the COMMENT style id is used.
        val styleId: Int =
            typedArray.getInteger(
                R.styleable.MicroTalsanoTextInput_talsanoTextInputStyle,
                MicroTalsanoTextInputStyle.COMMENT.id
            )
        setInputStyle(MicroTalsanoTextInputStyle.mapIdToStyle(styleId))
        // The TypedArray must not be read after recycle, so the style is resolved before this
        // call.
        typedArray.recycle()
    }

    private fun styleInputContainer(root: View) {
        // Clipping to the background outline keeps the EditText's own background inside the shape
        // of the border drawable.
        root.outlineProvider = ViewOutlineProvider.BACKGROUND
        root.clipToOutline = true
        root.background = ContextCompat.getDrawable(context, R.drawable.question_border_micro)
    }

    private fun colorBorder(@ColorInt borderColor: Int) {
        val borderColorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            borderColor,
            BlendModeCompat.SRC_IN
        )

        // SRC_IN keeps the drawable's shape but paints it entirely in borderColor, so
        // Color.TRANSPARENT hides the border.
        inputContainer.background.colorFilter = borderColorFilter
    }

    fun applyColorScheme(colorScheme: MicroColorScheme) {
        // The answer color is combined with the answer-background opacity, so the field background
        // is a translucent version of the text color.
        val inputBackgroundColor =
            ColorHelper.getArgbValue(
                colorScheme.answer,
                MicroColorControlOpacity.AnswerBackground.opacityValue
            )
        inputLabelTextView.setTextColor(colorScheme.question)
        inputTextView.setBackgroundColor(inputBackgroundColor)
        inputTextView.setTextColor(colorScheme.answer)
        inputTextView.setOnFocusChangeListener { _, hasFocus ->
            val borderColor = if (hasFocus) {
                colorScheme.answer
            } else {
                Color.TRANSPARENT
            }
            colorBorder(borderColor)

            // Moving focus away does nothing more while no error is visible, so errors never
            // appear just from leaving the field.
            if (!hasFocus && isErrorVisible) {
                // Re-run validation when focus leaves while the error is shown
                validate()
            }
        }
    }

    fun setInputStyle(inputStyle: MicroTalsanoTextInputStyle) {
        // FORM wraps its content; every other style uses a fixed pixel height, e.g. a dimension
        // resolving to 120.6px becomes 121 through roundToInt, with the comment height used when
        // the style has none.
        val height = when (inputStyle) {
            MicroTalsanoTextInputStyle.FORM -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> context.resources.getDimension(
                inputStyle.height ?: R.dimen.talsano_micro_input_height_comment
            ).roundToInt()
        }
        val param = inputContainer.layoutParams
        param.height = height
        inputContainer.layoutParams = param
        inputTextView.run {
            isSingleLine = inputStyle.singleLine
            maxLines = inputStyle.maxLines
        }
    }

    fun setInputType(inputType: Int) = inputTextView.setInputType(inputType)

    fun setInputLabel(label: String?) {
        inputLabelTextView.text = label ?: ""
        // A blank but non-null label is still set as text, yet the label is hidden.
        inputLabelTextView.visibility = if (label.isNullOrBlank()) GONE else VISIBLE
    }

    fun bindTextInput(text: String?, isSelected: Boolean, onAfterTextChanged: (String) -> Unit) {
        textChangedCallback = onAfterTextChanged

        // Detaching the watcher first keeps this programmatic setText from calling the newly bound
        // callback with the bound text.
        inputTextView.removeTextChangedListener(textWatcher)
        inputTextView.setText(text ?: "")
        inputTextView.addTextChangedListener(textWatcher)

        // Clearing focus fires the focus listener, if one is installed, which turns the border
        // transparent.
        if (isSelected.not()) {
            inputTextView.clearFocus()
        }
    }

    override fun bindValidation(errorText: String?, validator: (String) -> Boolean) {
        errorTextView.text = errorText
        fieldValidator = validator
    }

    override fun validate(): Boolean {
        val isValid = isValid()

        // Invalid text with a null or blank error message keeps the error group hidden, though
        // validate still returns false.
        isErrorVisible = !isValid && !errorTextView.text.isNullOrBlank()
        errorGroup.visibility = if (isErrorVisible) VISIBLE else View.GONE

        return isValid
    }

    override fun isValid(): Boolean {
        // Validators always see the text currently in the field, including user edits since
        // binding.
        return fieldValidator.invoke(inputTextView.text.toString())
    }

    override fun bindInitialValidation(validator: (String) -> Boolean) {
        initialFieldValidator = validator
    }

    override fun isInitiallyValid(): Boolean {
        return initialFieldValidator.invoke(inputTextView.text.toString())
    }

    override fun getAnswer(): String {
        return inputTextView.text.toString()
    }
}

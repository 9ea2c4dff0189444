package com.talsano.surveys.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

/**
 * A form's informational text, such as a security note; it takes no answer and no validation.
 */
class MicroTalsanoDisclaimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    fun applyColorScheme(colorScheme: MicroColorScheme) {
        setTextColor(colorScheme.question)
    }

    fun setDisclaimerLabel(label: String?) {
        // A null label clears the text instead of keeping the previous one.
        text = label ?: ""
    }
}

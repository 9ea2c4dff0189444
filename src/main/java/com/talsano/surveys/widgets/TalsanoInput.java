/*
 * Builds a label and a single-line EditText in code, stacked vertically at full width.
 * applyColorScheme stores the scheme and colours both views, and setError and clearError then
 * recolour only the label. clearError reads the stored scheme, so applyColorScheme must be called
 * first or clearError throws NullPointerException.
 */
package com.talsano.surveys.widgets;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.presentation.theming.TalsanoInputBackgroundDrawable;

/**
 * A labelled one-line text field of the Classic form. While in error, the label is shown in the
 * error colour.
 */
public class TalsanoInput extends LinearLayout {
    /**
     * A fixed opaque colour, not taken from the scheme.
     */
    private static final int ERROR_COLOR = 0xFFD32F2F;

    private final TextView label;
    private final EditText input;
    private ClassicColorScheme colorScheme;

    public TalsanoInput(Context context) {
        super(context);
        setOrientation(VERTICAL);
        label = new TextView(context);
        input = new EditText(context);
        input.setSingleLine(true);
        addView(label, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(input, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setInputType(int inputType) {
        input.setInputType(inputType);
    }

    public void applyColorScheme(ClassicColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        label.setTextColor(colorScheme.getTextPrimary());
        input.setTextColor(colorScheme.getTextSecondary());
        input.setHintTextColor(colorScheme.getTextSecondary());
        input.setBackground(new TalsanoInputBackgroundDrawable(getContext(), colorScheme));
    }

    public void setError() {
        // Only the label changes; the field's text and background stay as they are.
        label.setTextColor(ERROR_COLOR);
    }

    public void clearError() {
        label.setTextColor(colorScheme.getTextPrimary());
    }

    /**
     * Returns the text as typed, untrimmed.
     */
    public String getText() {
        return input.getText().toString();
    }
}

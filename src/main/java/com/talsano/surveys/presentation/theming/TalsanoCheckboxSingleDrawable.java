/*
 * Checkbox drawable that passes the circle icon resource, together with the color scheme, to the
 * shared TalsanoCheckboxDrawable base.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;

public class TalsanoCheckboxSingleDrawable extends TalsanoCheckboxDrawable {
    public TalsanoCheckboxSingleDrawable(Context context, ClassicColorScheme colorScheme) {
        super(context, colorScheme, R.drawable.ic_checkbox_circle);
    }
}

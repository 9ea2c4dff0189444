/*
 * Builds a two-state drawable from one icon resource, tinting a separate mutated copy of the icon
 * for each state.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;

/**
 * Button drawable of an answer option: the icon in the accent colour when checked, faded in the
 * secondary text colour otherwise.
 */
public class TalsanoCheckboxDrawable extends StateListDrawable {
    /**
     * Through getArgbValue, 0.3 gives alpha 77 (0.3 × 255 = 76.5, rounded up).
     */
    private static final float UNCHECKED_OPACITY = 0.3f;

    public TalsanoCheckboxDrawable(Context context, ClassicColorScheme colorScheme, @DrawableRes int icon) {
        // The checked state is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        addState(new int[]{android.R.attr.state_checked}, tinted(context, icon, colorScheme.getAccent()));
        addState(new int[]{}, tinted(context, icon,
                ColorHelper.INSTANCE.getArgbValue(colorScheme.getTextSecondary(), UNCHECKED_OPACITY)));
    }

    private static Drawable tinted(Context context, @DrawableRes int icon, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, icon).mutate();
        drawable.setTint(color);
        return drawable;
    }
}

/*
 * Rounded button background with a ripple effect. The content is filled with the scheme's accent
 * color, and the ripple uses the secondary background color.
 */
package com.talsano.surveys.presentation.theming.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;

public class ClassicButtonRippleDrawable extends RippleDrawable {

    public ClassicButtonRippleDrawable(Context context,
                                       ClassicColorScheme classicColorScheme) {
        // A super call must come first in a constructor, so all three layers are built by static
        // helpers.
        super(
                createColorStateList(classicColorScheme),
                createContentDrawable(context, classicColorScheme),
                createMaskDrawable(context)
        );
    }

    /**
     * A single entry with an empty state set matches every state, so the ripple has the same color
     * whether the button is pressed, focused or disabled.
     */
    private static ColorStateList createColorStateList(final ClassicColorScheme classicColorScheme) {
        int[][] states = new int[1][];
        states[0] = new int[]{};

        int[] colors = new int[1];
        colors[0] = classicColorScheme.getBackgroundSecondary();

        return new ColorStateList(states, colors);
    }

    private static Drawable createContentDrawable(Context context,
                                                  ClassicColorScheme classicColorScheme) {
        GradientDrawable contentDrawable = createButtonShape(context);
        contentDrawable.setColor(classicColorScheme.getAccent());
        return contentDrawable;
    }

    /**
     * For a ripple mask only the alpha matters, not the color. An opaque black shape limits the
     * ripple to the button's rounded outline.
     */
    private static Drawable createMaskDrawable(Context context) {
        GradientDrawable maskDrawable = createButtonShape(context);
        maskDrawable.setColor(Color.BLACK);
        return maskDrawable;
    }

    /**
     * The content and the mask share this shape, so the ripple's corners line up with the visible
     * button's corners.
     */
    private static GradientDrawable createButtonShape(final Context context) {
        GradientDrawable buttonShape = new GradientDrawable();
        buttonShape.setShape(GradientDrawable.RECTANGLE);
        buttonShape.setCornerRadius(context.getResources().getDimension(R.dimen.talsano_button_radius));

        return buttonShape;
    }
}

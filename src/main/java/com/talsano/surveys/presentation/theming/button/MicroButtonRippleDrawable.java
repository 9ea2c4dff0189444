package com.talsano.surveys.presentation.theming.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.theme.MicroColorScheme;
import com.talsano.surveys.presentation.theming.ColorHelper;

/**
 * Micro button background: a rounded rectangle in the scheme's button color, whose ripple is the
 * button's contrast color.
 */
public class MicroButtonRippleDrawable extends RippleDrawable {

    public MicroButtonRippleDrawable(Context context, MicroColorScheme colorScheme) {
        // Only the mask's opaque shape matters to the ripple, not its colour; Color.BLACK just
        // makes it fully opaque.
        super(
                ColorStateList.valueOf(ColorHelper.INSTANCE.getContrastColor(colorScheme.getButton())),
                createButtonShape(context, colorScheme.getButton()),
                createButtonShape(context, Color.BLACK)
        );
    }

    /**
     * Content and mask share this shape, so the ripple stays inside the rounded corners.
     */
    private static GradientDrawable createButtonShape(Context context, int color) {
        GradientDrawable buttonShape = new GradientDrawable();
        buttonShape.setShape(GradientDrawable.RECTANGLE);
        // Content and mask read the same dimension, so their corners always match.
        buttonShape.setCornerRadius(context.getResources().getDimension(R.dimen.talsano_micro_button_radius));
        buttonShape.setColor(color);
        return buttonShape;
    }
}

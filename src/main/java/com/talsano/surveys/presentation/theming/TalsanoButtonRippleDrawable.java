/*
 * Builds a rounded button background whose fill is the theme accent and whose touch ripple uses
 * the theme's secondary background color. The constructor assembles three pieces from static
 * helpers: a one-entry color list for the ripple, an accent-filled shape for the content and a
 * black shape of the same outline as the mask. Content and mask get their corner radius from the
 * same dimension resource.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.ThemeColorScheme;

public class TalsanoButtonRippleDrawable extends RippleDrawable {

    public TalsanoButtonRippleDrawable(Context context, ThemeColorScheme colorScheme) {
        super(createColorStateList(colorScheme),
                createContentDrawable(context, colorScheme),
                createMaskDrawable(context));
    }

    private static ColorStateList createColorStateList(ThemeColorScheme colorScheme) {
        // The only entry has an empty state set, which matches every view state, so the ripple
        // color is backgroundSecondary whether pressed, focused or idle.
        int[][] states = new int[][]{new int[]{}};
        int[] colors = new int[]{colorScheme.backgroundSecondary};
        return new ColorStateList(states, colors);
    }

    private static Drawable createContentDrawable(Context context, ThemeColorScheme colorScheme) {
        GradientDrawable drawable = createButtonShape(context);
        drawable.setColor(colorScheme.accent);
        return drawable;
    }

    private static Drawable createMaskDrawable(Context context) {
        GradientDrawable maskDrawable = createButtonShape(context);
        // Black is opaque, so the ripple fills the whole rounded outline and never spills past its
        // corners.
        maskDrawable.setColor(Color.BLACK);
        return maskDrawable;
    }

    private static GradientDrawable createButtonShape(Context context) {
        // Each call returns a fresh drawable, so setting the mask color cannot change the content
        // fill.
        GradientDrawable maskDrawable = new GradientDrawable();
        maskDrawable.setShape(GradientDrawable.RECTANGLE);
        maskDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.talsano_button_radius));
        return maskDrawable;
    }
}

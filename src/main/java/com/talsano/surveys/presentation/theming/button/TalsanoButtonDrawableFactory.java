/*
 * Static factory for button drawables and button text colors. The classic and micro builders each
 * return a ripple drawable for their scheme type.
 */
package com.talsano.surveys.presentation.theming.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.talsano.surveys.entities.colors.MicroColorControlOpacity;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.entities.survey.theme.MicroColorScheme;
import com.talsano.surveys.presentation.theming.ColorHelper;

public class TalsanoButtonDrawableFactory {

    public static Drawable createClassicButtonDrawable(Context context, ClassicColorScheme colorScheme) {
        return new ClassicButtonRippleDrawable(context, colorScheme);
    }

    public static Drawable createMicroButtonDrawable(Context context, MicroColorScheme colorScheme) {
        return new MicroButtonRippleDrawable(context, colorScheme);
    }

    /**
     * Enabled text uses the color that contrasts with the button color. Disabled text uses that
     * same color at the ButtonTextDisabled opacity, so it fades without changing hue.
     */
    public static ColorStateList createMicroButtonTextColorStateList(MicroColorScheme colorScheme) {
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_enabled};
        // The minus sign means the state is absent, so this entry matches disabled buttons.
        states[1] = new int[]{-android.R.attr.state_enabled};

        int enabledTextColor = ColorHelper.INSTANCE.getContrastColor(colorScheme.getButton());

        int disabledTextColor = ColorHelper.INSTANCE.getArgbValue(
                enabledTextColor,
                MicroColorControlOpacity.ButtonTextDisabled.getOpacityValue()
        );

        // Colors are matched to state sets by index, and the first matching entry wins: enabled
        // buttons get the first color, disabled buttons the second.
        return new ColorStateList(states, new int[]{enabledTextColor, disabledTextColor});
    }
}

/*
 * Input background that shows only a bottom underline, colored by focus state.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;

public class TalsanoInputBackgroundDrawable extends StateListDrawable {

    public TalsanoInputBackgroundDrawable(Context context, ClassicColorScheme colorScheme) {
        // StateListDrawable uses the first state that matches, so the focused entry must be added
        // before the catch-all.
        addState(new int[]{android.R.attr.state_focused}, createUnderline(context, colorScheme.getAccent()));
        // An empty state set matches every state, so this entry works as the fallback and has to
        // come last.
        addState(new int[]{}, createUnderline(context, colorScheme.getTextSecondary()));
    }

    private Drawable createUnderline(Context context, int color) {
        GradientDrawable underline = new GradientDrawable();
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.talsano_input_underline_width);
        underline.setShape(GradientDrawable.RECTANGLE);
        underline.setStroke(strokeWidth, color);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{underline});
        int underlineInset = context.getResources().getDimensionPixelSize(R.dimen.talsano_input_counter_width);
        // The left, top and right edges are pushed outward by the inset, beyond the drawable's
        // bounds, so only the bottom edge of the stroked rectangle is drawn. The bottom inset is
        // zero so that edge stays in view.
        layerDrawable.setLayerInset(0, -underlineInset, -underlineInset, -underlineInset, 0);
        return layerDrawable;
    }
}

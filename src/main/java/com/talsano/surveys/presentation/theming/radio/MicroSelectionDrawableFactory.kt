/*
 * Builds theme-coloured drawables for Micro selection controls. createDrawable pairs a filled mark
 * and an outlined mark in a StateListDrawable, and createRipple gives a touch ripple; both take
 * their colour from the scheme's answer colour. Each mark is a new GradientDrawable built from
 * dimension resources, so the checked and unchecked states never share a drawable.
 */
package com.talsano.surveys.presentation.theming.radio

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import com.talsano.surveys.R
import com.talsano.surveys.entities.attributes.MicroTalsanoSelectionType
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.theming.ColorHelper

/**
 * Drawables for Micro selection controls: a checked mark filled with the answer colour, an
 * unchecked one outlined in it.
 */
object MicroSelectionDrawableFactory {

    /**
     * An unbounded ripple in the answer colour at the answer-background opacity.
     */
    fun createRipple(colorScheme: MicroColorScheme): Drawable = RippleDrawable(
        ColorStateList.valueOf(
            ColorHelper.getArgbValue(colorScheme.answer, MicroColorControlOpacity.AnswerBackground.opacityValue)
        ),
        null,
        null
    )

    /**
     * A checkbox is a rounded square, any other selection type a circle.
     */
    fun createDrawable(
        context: Context,
        colorScheme: MicroColorScheme,
        selectionType: MicroTalsanoSelectionType
    ): Drawable {
        val isCheckbox = selectionType == MicroTalsanoSelectionType.Checkbox
        return StateListDrawable().apply {
            // Checked state first: the empty state set added next matches everything, so in the
            // other order the filled mark would never show.
            addState(
                intArrayOf(android.R.attr.state_checked),
                createMark(context, isCheckbox, colorScheme.answer, colorScheme.answer)
            )
            // A transparent fill with the answer-coloured stroke gives the outlined unchecked
            // mark.
            addState(intArrayOf(), createMark(context, isCheckbox, Color.TRANSPARENT, colorScheme.answer))
        }
    }

    private fun createMark(context: Context, isCheckbox: Boolean, fillColor: Int, strokeColor: Int): Drawable {
        val resources = context.resources
        val size = resources.getDimensionPixelSize(R.dimen.talsano_micro_selection_size)
        return GradientDrawable().apply {
            shape = if (isCheckbox) GradientDrawable.RECTANGLE else GradientDrawable.OVAL
            // Only the checkbox square gets rounded corners; GradientDrawable applies a corner
            // radius only to rectangles.
            if (isCheckbox) cornerRadius = resources.getDimension(R.dimen.talsano_micro_selection_radius)
            // setSize sets the intrinsic size, which a CheckBox uses to lay out its button
            // drawable.
            setSize(size, size)
            setColor(fillColor)
            setStroke(resources.getDimensionPixelSize(R.dimen.talsano_micro_selection_stroke), strokeColor)
        }
    }
}

package com.talsano.surveys.presentation.theming;

import android.content.res.ColorStateList;

import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;

/**
 * Text colours of an answer option: the accent while selected, the secondary text colour
 * otherwise.
 */
public class SelectableTextColorStates extends ColorStateList {

    public SelectableTextColorStates(ClassicColorScheme colorScheme) {
        // The first matching entry wins and the empty state set matches everything, so it must
        // stay last.
        super(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{colorScheme.getAccent(), colorScheme.getTextSecondary()});
    }
}

/*
 * Classic-theme CTA content area with nothing to style, so applying a colour scheme leaves it
 * unchanged.
 */
package com.talsano.surveys.presentation.cta;

import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;

public class ClassicEmptyCtaContentFragment extends CtaContentFragment<ClassicColorScheme> {

    @Override
    protected void applyColorScheme(ClassicColorScheme colorScheme) {
        // do nothing
    }

}

package com.talsano.surveys.presentation.base;

import com.talsano.surveys.entities.survey.theme.ColorScheme;

/**
 * A submit section with one button; the answer itself is held by the content fragment.
 */
public abstract class DefaultSubmitFragment<T extends ColorScheme> extends SubmitFragment<T> {
}

package com.talsano.surveys.presentation.question.numerical

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for numerical-scale content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class NumericalContentFragment<T : ColorScheme> : ContentFragment<T>()

package com.talsano.surveys.presentation.question.shape

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for shape-rating content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class ShapeContentFragment<T : ColorScheme> : ContentFragment<T>()

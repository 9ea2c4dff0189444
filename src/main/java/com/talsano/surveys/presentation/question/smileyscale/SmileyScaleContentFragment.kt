package com.talsano.surveys.presentation.question.smileyscale

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for smiley-scale content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class SmileyScaleContentFragment<T : ColorScheme> : ContentFragment<T>()

package com.talsano.surveys.presentation.question.smileyscale

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.SubmitFragment

/**
 * Base for smiley-scale submit fragments, fixed to a ColorScheme subtype per design.
 */
abstract class SmileyScaleSubmitFragment<T : ColorScheme> : SubmitFragment<T>()

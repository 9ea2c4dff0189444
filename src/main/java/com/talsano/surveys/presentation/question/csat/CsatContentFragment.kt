package com.talsano.surveys.presentation.question.csat

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for CSAT content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class CsatContentFragment<T : ColorScheme> : ContentFragment<T>()

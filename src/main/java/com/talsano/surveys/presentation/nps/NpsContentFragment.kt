package com.talsano.surveys.presentation.nps

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for NPS content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class NpsContentFragment<T : ColorScheme> : ContentFragment<T>()

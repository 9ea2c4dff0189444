package com.talsano.surveys.presentation.cta

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for CTA content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class CtaContentFragment<T : ColorScheme> : ContentFragment<T>()

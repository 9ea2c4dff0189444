package com.talsano.surveys.presentation.question.text

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for free-text content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class QuestionTextFragment<T : ColorScheme> : ContentFragment<T>()

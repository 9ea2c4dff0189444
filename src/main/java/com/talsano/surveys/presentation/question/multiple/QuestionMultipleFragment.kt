package com.talsano.surveys.presentation.question.multiple

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for multiple-choice content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class QuestionMultipleFragment<T : ColorScheme> : ContentFragment<T>()

package com.talsano.surveys.presentation.question.date

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for date content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class QuestionDateFragment<T : ColorScheme> : ContentFragment<T>() {

    /**
     * The pattern in which the chosen day is sent, e.g. "2024-03-05".
     */
    val apiDateFormat: String = "yyyy-MM-dd"
}

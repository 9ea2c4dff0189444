/*
 * Base type for submit fragments of shape questions, typed by their color scheme.
 */
package com.talsano.surveys.presentation.question.shape

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.SubmitFragment

abstract class ShapeSubmitFragment<T : ColorScheme> : SubmitFragment<T>()

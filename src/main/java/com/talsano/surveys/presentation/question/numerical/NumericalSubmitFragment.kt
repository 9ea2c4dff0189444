/*
 * Declares the abstract submit-fragment base for numerical questions, typed by color scheme, with
 * no members.
 */
package com.talsano.surveys.presentation.question.numerical

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.SubmitFragment

abstract class NumericalSubmitFragment<T : ColorScheme> : SubmitFragment<T>()

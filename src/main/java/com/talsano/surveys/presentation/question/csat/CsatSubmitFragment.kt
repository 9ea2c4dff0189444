/*
 * Abstract submit fragment for CSAT questions, generic over the color scheme type.
 */
package com.talsano.surveys.presentation.question.csat

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.SubmitFragment

abstract class CsatSubmitFragment<T: ColorScheme> : SubmitFragment<T>()

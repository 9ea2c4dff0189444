/*
 * Base type for NPS submit fragments, generic over the design's colour scheme.
 */
package com.talsano.surveys.presentation.nps

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.SubmitFragment

abstract class NpsSubmitFragment<T : ColorScheme> : SubmitFragment<T>()

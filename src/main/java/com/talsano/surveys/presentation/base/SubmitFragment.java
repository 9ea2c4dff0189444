package com.talsano.surveys.presentation.base;

import com.talsano.surveys.entities.survey.theme.ColorScheme;

/**
 * The part of a survey point that submits it.
 */
public abstract class SubmitFragment<T extends ColorScheme> extends SurveyPointPartFragment<T> {
}

/*
 * String constants naming the answer types a survey question can have; the annotation is retained
 * only in source, so these serve as plain compile-time strings.
 */
package com.talsano.surveys.surveys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Possible values for a question's answer type
 */
@Retention(RetentionPolicy.SOURCE)
public @interface QuestionSurveyAnswerType {

    String TEXT = "text";
    String SINGLE = "single";
    String SHAPE = "rating";
    String DATE = "date";
    String MULTIPLE = "multiple";
    String NUMERICAL = "numerical_scale";
    String CSAT = "csat";
    String SMILEY_SCALE = "smiley_scale";

}

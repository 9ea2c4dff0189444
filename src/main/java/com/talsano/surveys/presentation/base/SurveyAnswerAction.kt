package com.talsano.surveys.presentation.base

import com.talsano.surveys.infrastructure.network.SurveyAnswer

/**
 * The answers given to one point and where the survey goes next: the point that nextPointId names,
 * or, when it is null, the next point in order.
 */
class SurveyAnswerAction(
    @JvmField val answer: List<SurveyAnswer?>,
    @JvmField val nextPointId: Long?,
    @JvmField val answeredPointId: Long
) {
    /**
     * The single answer, even a null one, becomes a one-element list, so answer is never empty
     * here.
     */
    constructor(answer: SurveyAnswer?, nextPointId: Long?, answeredPointId: Long) :
        this(listOf(answer), nextPointId, answeredPointId)
}

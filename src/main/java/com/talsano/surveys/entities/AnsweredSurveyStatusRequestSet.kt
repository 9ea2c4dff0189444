/*
 * Pairs a mutable id with a set of answered-survey status requests.
 */
package com.talsano.surveys.entities

import com.talsano.surveys.infrastructure.network.AnsweredSurveyStatusRequest

class AnsweredSurveyStatusRequestSet(
    var id: String,
    var requests: Set<AnsweredSurveyStatusRequest>
)

package com.talsano.surveys.entities

import java.util.Date

class SeenObservationTuple (
    /**
     * The ids of surveys that the user has already seen
     */
    var seenSurveyIds: Set<String>,
    var lastPresentationTimes: Map<String, Date>
)

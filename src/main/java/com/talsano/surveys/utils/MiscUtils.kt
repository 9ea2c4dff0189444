package com.talsano.surveys.utils

import com.talsano.surveys.entities.survey.Survey
import java.lang.reflect.Modifier
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Missing settings count as not recurring.
 */
fun isRecurring(survey: Survey): Boolean = survey.settings?.recurring == true

/**
 * Whether a survey may be shown again: never for a non-recurring survey, always for a recurring
 * one never presented, otherwise once its recurring period (in seconds) has passed since the last
 * presentation.
 */
fun ifRecurringApplies(survey: Survey, lastPresentationTime: Date?): Boolean {
    val settings = survey.settings ?: return false
    if (!settings.recurring) return false
    if (lastPresentationTime == null) return true
    // With a period of 86400, a survey last shown 23 hours (82800 seconds) ago is not shown again.
    return DateUtils.DifferenceBetweenDates(lastPresentationTime, Date(), TimeUnit.SECONDS) >= settings.recurringPeriod
}

/**
 * "ClassName(field=value, ...)" over the instance fields of the object's class and superclasses.
 */
fun reflectionToString(obj: Any): String {
    // Stops before Object, whose fields are not listed.
    val fields = generateSequence<Class<*>>(obj.javaClass) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filterNot { Modifier.isStatic(it.modifiers) || it.isSynthetic }
    return fields.joinToString(", ", "${obj.javaClass.simpleName}(", ")") {
        // Needed to read private fields.
        it.isAccessible = true
        "${it.name}=${it.get(obj)}"
    }
}

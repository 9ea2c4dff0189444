/*
 * Measures the signed gap between two dates in a chosen unit.
 */
package com.talsano.surveys.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    public static long DifferenceBetweenDates(Date startDate, Date endDate, TimeUnit timeUnit) {
        long diffInMillies = endDate.getTime() - startDate.getTime();
        // Truncates: 90 minutes in HOURS yields 1.
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }
}

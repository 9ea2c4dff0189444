/*
 * Shows three wheel pickers for day, month and year, and keeps the chosen date in a single
 * Calendar. setup seeds the calendar and fills each wheel from it. Each wheel listener moves the
 * calendar by the difference from its current field value. Month and year changes then rebuild the
 * day wheel, because the number of days can change. The hosting fragment reads calendar to save
 * state and to build the answer.
 */
package com.talsano.surveys.presentation.question.date.micro

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.talsano.surveys.R
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.theming.ColorHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Date
import java.util.Locale

class MicroDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * "LLLL" gives the standalone full month name in the device locale.
     */
    private val monthDateFormatter = SimpleDateFormat("LLLL", Locale.getDefault())
    private val monthsCalendar = Calendar.getInstance().apply { set(2020, Calendar.JANUARY, 1) }
    /**
     * The twelve names are made by stepping a calendar forward from January, so index 0..11
     * matches Calendar.MONTH.
     */
    private val monthNames = (1..12).map {
        val month = monthDateFormatter.format(monthsCalendar.time)
        monthsCalendar.add(MONTH, 1)
        return@map month
    }
    /**
     * This holds the selected date and starts at the current time; only this view changes it.
     */
    var calendar = Calendar.getInstance(Locale.getDefault())
        private set
    private val dayWheelView: MicroWheelPickerView
    private val monthWheelView: MicroWheelPickerView
    private val yearWheelView: MicroWheelPickerView
    private val wheelOverlayView: View

    init {
        val view = inflate(context, R.layout.view_micro_date, this)
        dayWheelView = view.findViewById(R.id.view_micro_date_day_wheel)
        monthWheelView = view.findViewById(R.id.view_micro_date_month_wheel)
        yearWheelView = view.findViewById(R.id.view_micro_date_year_wheel)
        wheelOverlayView = view.findViewById(R.id.view_micro_date_overlay)
    }

    fun applyColorScheme(colorScheme: MicroColorScheme) {
        // The overlay is tinted with the answer color at the date-picker opacity.
        wheelOverlayView.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ColorHelper.getArgbValue(colorScheme.answer, MicroColorControlOpacity.DatePickerOverlay.opacityValue),
                BlendModeCompat.SRC_IN
            )

        dayWheelView.setupView(colorScheme)
        monthWheelView.setupView(colorScheme)
        yearWheelView.setupView(colorScheme)
    }

    /**
     * With a null date the calendar keeps its current value; otherwise it is set before the wheels
     * read from it.
     */
    fun setup(date: Date? = null) {
        if (date != null) {
            calendar.time = date
        }
        setupDayWheel { day ->
            calendar.updateCalendar(calendar[DAY_OF_MONTH], day.toInt(), DAY_OF_MONTH)
        }
        setupMonthWheel { monthName ->
            val newMonth = monthNames.indexOf(monthName)
            calendar.updateCalendar(calendar[MONTH], newMonth, MONTH)
            // Calendar.add clamps the day, so 31 January plus one month lands on the last day of
            // February; the day wheel must be rebuilt to match.
            calendar.recalculateDaysCount()
        }
        setupYearWheel { year ->
            calendar.updateCalendar(calendar[YEAR], year.toInt(), YEAR)
            calendar.recalculateDaysCount()
        }
    }

    private fun setupDayWheel(listener: (String) -> Unit) {
        val daysCount = calendar.getActualMaximum(DAY_OF_MONTH)
        val daysList = (1..daysCount).map { it.toString() }
        dayWheelView.setWheelData(daysList)
        dayWheelView.setNewValue(calendar[DAY_OF_MONTH].toString())
        dayWheelView.onValueChanged = listener
    }

    private fun setupMonthWheel(listener: (String) -> Unit) {
        monthWheelView.setWheelData(monthNames)
        // Calendar.MONTH is 0-based, so it indexes monthNames directly.
        val currentMonth = monthNames[calendar[MONTH]]
        monthWheelView.setNewValue(currentMonth)
        monthWheelView.onValueChanged = listener
    }

    private fun setupYearWheel(listener: (String) -> Unit) {
        val calendarNow = Calendar.getInstance()
        val currentYear = calendarNow[YEAR]
        // If the current year is Y, the wheel lists the 101 years from Y-80 to Y+20.
        val startYear = currentYear - 80
        val endYear = currentYear + 20
        val years = (startYear..endYear).map { it.toString() }
        yearWheelView.setWheelData(years)
        yearWheelView.setNewValue(calendar[YEAR].toString())
        yearWheelView.onValueChanged = listener
    }

    /**
     * Adding the difference moves one field; for example, month 3 to 1 adds -2. Calendar.add
     * adjusts the dependent fields.
     */
    private fun Calendar.updateCalendar(currentValue: Int, newValue: Int, dateField: Int) {
        val diff = newValue - currentValue
        add(dateField, diff)
    }

    /**
     * This rebuilds the day list for the new month or year and reselects the clamped day.
     */
    private fun Calendar.recalculateDaysCount() {
        val daysCount = getActualMaximum(DAY_OF_MONTH)
        val daysList = (1..daysCount).map { it.toString() }
        dayWheelView.setWheelData(daysList)
        dayWheelView.setNewValue(this[DAY_OF_MONTH].toString())
    }
}

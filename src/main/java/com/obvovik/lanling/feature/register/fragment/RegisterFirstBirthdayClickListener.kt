/*
 * Opens a birthday date picker for the first registration page. It builds the picker only when the
 * fragment's presenter is null and stores it there, so later clicks show the same dialog again.
 * Selectable dates run from January 1 ninety years back to today's month and day eighteen years
 * back. The chosen date goes to a BirthdayPickListener that is given the current calendar.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import app.register.BirthdayPickListener
import app.register.RegisterFirstFragment
import app.base.ui.DatePickerDialogBuilder
import app.util.ViewUtils
import com.bellenor.coudui.R
import java.util.Calendar
import java.util.GregorianCalendar

class RegisterFirstBirthdayClickListener(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.presenter == null) {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Example: in 2024, maxYear is 2006, defaultYear is 2006 and minYear is 1934.
            val maxYear = year - 18
            val defaultYear = year - 18
            val gc = GregorianCalendar.getInstance() as GregorianCalendar
            // For example, if today is Feb 29, 2024, then defaultYear 2006 is not a leap year, so
            // defaultDay becomes 28.
            val defaultDay = if (!gc.isLeapYear(defaultYear) && month == Calendar.FEBRUARY && day == 29) {
                day - 1 // 非闰年没有2月29日，退回到28日
            } else {
                day
            }
            val minYear = year - 90 // 最大年龄90岁
            val builder = DatePickerDialogBuilder(fragment.activity)
            builder.dialog.setTitle(ViewUtils.getString(R.string.register_birthday_dialog_title))
            builder.setMaxDate(maxYear, month, defaultDay)
            // The default date uses January with the adjusted day, not the current month.
            builder.setDate(defaultYear, Calendar.JANUARY, defaultDay)
            builder.setMinDate(minYear, Calendar.JANUARY, 1)
            builder.onDateSetListener = BirthdayPickListener(fragment, calendar)
            builder.show()
            fragment.presenter = builder
        }
        fragment.presenter?.show()
    }
}

package app.base.ui

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * A system date picker dialog with a settable range and start date; the chosen date (month
 * 0-based, like Calendar) goes to [onDateSetListener].
 */
class DatePickerDialogBuilder(context: Context?) {

    /** Told of the date the user picked. */
    interface DateSetListener {
        fun onDateSet(year: Int, month: Int, dayOfMonth: Int)
    }

    interface OnDateSetListener : DateSetListener

    var onDateSetListener: DateSetListener? = null

    val dialog: DatePickerDialog = Calendar.getInstance().let { now ->
        DatePickerDialog(
            context!!,
            { _, year, month, dayOfMonth -> onDateSetListener?.onDateSet(year, month, dayOfMonth) },
            now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        )
    }

    /** The date the picker opens on. */
    fun setDate(year: Int, month: Int, dayOfMonth: Int) = dialog.updateDate(year, month, dayOfMonth)

    fun setSelectedDate(year: Int, month: Int, dayOfMonth: Int) = setDate(year, month, dayOfMonth)

    /** The latest date that can be picked. */
    fun setMaxDate(year: Int, month: Int, dayOfMonth: Int) {
        dialog.datePicker.maxDate = millisOf(year, month, dayOfMonth)
    }

    /** The earliest date that can be picked. */
    fun setMinDate(year: Int, month: Int, dayOfMonth: Int) {
        dialog.datePicker.minDate = millisOf(year, month, dayOfMonth)
    }

    fun show() = dialog.show()

    private fun millisOf(year: Int, month: Int, dayOfMonth: Int): Long =
        Calendar.getInstance().apply {
            clear()
            set(year, month, dayOfMonth)
        }.timeInMillis
}

/*
 * Writes a picked date into the shared Calendar, shows it formatted in the birthday field, and
 * updates the page's next-button state and flag.
 */
package app.register

import android.view.View
import android.widget.TextView
import app.base.ui.DatePickerDialogBuilder
import app.permission.dialog.CollectionUtils
import com.obvovik.lanling.R
import java.util.Calendar

class BirthdayPickListener(private val page: RegisterFirstFragment, private val calendar: Calendar) : DatePickerDialogBuilder.DateSetListener {
    override fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
        // month is passed unchanged to Calendar.set, which counts January as 0.
        calendar.set(year, month, dayOfMonth)
        val birthday = CollectionUtils.formatDate(calendar.time)
        (page.view?.findViewById<View>(R.id.birthday_edit_text) as TextView?)?.text = birthday
        page.updateNextButton()
        page.birthdaySet = true
    }
}

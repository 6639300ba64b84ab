/*
 * An Rx consumer that shows the remaining seconds in the answer dialog's countdown text.
 */
package app.sollatix.ui

import android.widget.TextView
import app.context.CommonHelper
import com.obvovik.lanling.R
import io.reactivex.functions.Consumer

class CountDownConsumer<T>(private val dialog: QuickSollatixAnswerDialog) : Consumer<T> {

    override fun accept(it: T) {
        // Items must be Long, or the cast throws.
        val l = it as Long
        dialog.requireView().findViewById<TextView>(R.id.count_down).apply {
            // For example, tick 5 shows "15" and tick 20 shows "0", and at tick 20 the timeout
            // result is also recorded.
            val time = 20 - l
            text = time.toString()
            if (l == 20L) {
                CommonHelper.applyPrefsEntryChecked(
                    "timeout", "result", "video_greeting_pop_up_click", "result", "timeout"
                )
            }
        }
    }
}

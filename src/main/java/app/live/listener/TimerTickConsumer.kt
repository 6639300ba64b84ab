/*
 * Advances an elapsed-time count on each timer emission and shows it, formatted, in the player
 * fragment's tvTimer view.
 */
package app.live.listener

import android.view.View
import android.widget.TextView
import app.permission.dialog.CollectionUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment
import kotlin.jvm.internal.Ref

class TimerTickConsumer(
    private val fragment: LiveRoomPlayerFragment,
    private val timeRef: Ref.LongRef
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any) {
        // The count lives in a shared LongRef, so it persists across emissions and the caller can
        // read it. Each emission adds 1000 ms, so after 90 emissions it holds 90000.
        timeRef.element += 1000
        fragment.requireView().findViewById<TextView>(R.id.tvTimer).visibility = View.VISIBLE
        fragment.requireView().findViewById<TextView>(R.id.tvTimer).text =
            CollectionUtils.formatDuration(timeRef.element)
    }
}

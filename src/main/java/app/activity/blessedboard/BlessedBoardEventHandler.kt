/*
 * Receives the board result on the main thread and always gives the fragment's adapter exactly ten
 * rows, padding a short list with empty entries or cutting a long one, then redraws the whole
 * list.
 */
package app.activity.blessedboard

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.temp.ActivityBlessedBoardEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BlessedBoardEventHandler(val fragment: BlessedBoardFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityBlessedBoardEvent) {
        val items = event.list.toMutableList()
        // For example, 7 entries get 3 empty ones appended, and 15 entries keep only indices 0 to
        // 9.
        if (items.size < 10) {
            while (items.size < 10) {
                items.add(ActivityBlessedBoardEvent.Blessed.emptyBlessed())
            }
            fragment.adapter.setItems(items)
        } else {
            fragment.adapter.setItems(items.subList(0, 10))
        }

        fragment.adapter.notifyDataSetChanged()
    }
}

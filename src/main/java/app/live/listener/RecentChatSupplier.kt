package app.live.listener

import app.buffer.AppMessage
import lib.base.core.callback.ConditionSupplier
import com.obvovik.lanling.feature.live.fragment.LiveChatFragment

class RecentChatSupplier(
    private val chatFragment: LiveChatFragment,
    private val messages: List<AppMessage>,
) : ConditionSupplier<Any?> {
    override fun get(): Any {
        // only messages of type 1000, without the "entered the room" notices
        val data = messages.reversed().filter { c ->
            c.payload.type == 1000 && c.payload.text != "进入直播间"
        }.toMutableList<AppMessage>()
        // The system message is added after filtering and so is never dropped by the type filter.
        data.add(chatFragment.createSystemMessage())
        // keep at most the last 21 entries
        return if (data.size > 21) {
            data.subList(data.size - 21, data.size)
        } else {
            data
        }
    }
}

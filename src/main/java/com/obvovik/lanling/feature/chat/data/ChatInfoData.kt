/*
 * Holds chat-wide state in a lazily created singleton. This covers a gif search switch persisted
 * in preferences and a one-shot flag set when that switch turns on. It also holds a shared delay
 * queue, drained by a background thread started when the companion first initializes, which posts
 * each due item as an event and then pauses.
 */
package com.obvovik.lanling.feature.chat.data

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.AllChannelMessageEmitEvent
import com.obvovik.lanling.event.chat.AutoFillTextEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import app.util.ViewUtils
import java.util.concurrent.DelayQueue

class ChatInfoData private constructor() {

    var gifSearchEnabled = false
        private set

    private var gifSearchChanged = false

    /**
     * 读取gif搜索开关，单聊时请求自动填充文案并开启gif搜索
     */
    fun loadAutoFillForType(type: String) {
        gifSearchEnabled = ViewUtils.getPreferences().getBoolean("key_chat_gif_search", false)

        if (type == "single") {
            JsonEventRequest(Any(), AutoFillTextEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.AUTO_FILL)
                enqueue()
            }
            // For single chats gif search is forced on in memory after the preference read,
            // without writing back to preferences.
            gifSearchEnabled = true
        }
    }

    fun setGifSearchEnabled(gifSearchEnabled: Boolean) {
        // Only an off-to-on change sets the flag; turning it off, or on again while already on,
        // clears it.
        gifSearchChanged = gifSearchEnabled && !this.gifSearchEnabled
        this.gifSearchEnabled = gifSearchEnabled
        ViewUtils.getPreferences().edit().putBoolean("key_chat_gif_search", gifSearchEnabled).apply()
    }

    fun consumeGifSearchChanged(): Boolean {
        // Reports the flag once and resets it, so a second call returns false until the switch is
        // next turned on.
        val gifSearchChanged = gifSearchChanged
        if (gifSearchChanged) this.gifSearchChanged = false
        return gifSearchChanged
    }

    companion object {
        private val instanceLazy = lazy { ChatInfoData() }
        fun getInstance(): ChatInfoData {
            return instanceLazy.value
        }

        var startTime = System.currentTimeMillis()

        var emitQueue = DelayQueue<AllChannelMessageItem>()
        init {
            Thread(MessageEmitter()).start()
        }

        private class MessageEmitter: Runnable {
            override fun run() {
                while (true) {
                    val item = emitQueue.take()
                    AllChannelMessageEmitEvent(item).post()
                    // The pause scales with the item's countdown duration: a duration of 3 waits
                    // 6500 ms before the next take.
                    Thread.sleep(item.countDown.duration * 2000 + 500)
                }
            }
        }
    }
}

/*
 * Forwards game bus events to the game dialog on the main thread. Dynamic emoji events go to the
 * dialog's own handler, while plain emoji events only trigger a game refresh and their contents
 * are not read.
 */
package app.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.avroom.AVRoomGameDynamicEmojiEvent
import com.obvovik.lanling.event.avroom.AVRoomGameEmojiEvent
import com.obvovik.lanling.feature.room.fragment.AVRoomGameDialog2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameDialogEventHandler(val dialog: AVRoomGameDialog2) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomGameDynamicEmojiEvent) = dialog.onEvent(event)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomGameEmojiEvent) {
        dialog.refreshGame()
    }
}

/*
 * Each touch on the view clears the sticker search results, while the bottom panel is hidden only
 * when the finger lifts. Returning false leaves the touch to the view's own handling.
 */
package app.chatroom.listener

import android.view.MotionEvent
import android.view.View
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

/**
 * 聊天室触摸listener
 */
class ChatRoomTouchListener(private val controller: ChatRoomViewController) : View.OnTouchListener{
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            controller?.hideBottomPanel()
        }
        controller?.showSearchStickers("", null, false)
        return false
    }
}

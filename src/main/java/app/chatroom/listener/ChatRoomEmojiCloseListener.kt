/*
 * Hides the chat room's bottom emoji panel when its close control is clicked, recording the click
 * first.
 */
package app.chatroom.listener

import android.view.View
import app.track.ClickTracker
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

/**
 * eomoji 关闭监听
 */
class ChatRoomEmojiCloseListener(private val controller: ChatRoomViewController) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        // The panel is looked up by id on the controller's activity at each click, not taken from
        // the view binding.
        val bottomEmojiLayout: KPSwitchPanelLinearLayout = controller.activity.findViewById(R.id.chat_bottom_emoji_layout)
        bottomEmojiLayout.visibility = View.GONE
    }
}

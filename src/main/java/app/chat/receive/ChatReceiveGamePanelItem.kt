/*
 * Shows a received risk-game challenge as a panel in a chat list row. Each bind shows the same
 * title and prompt strings, with nothing taken from the message. A tap goes to
 * RiskActions.openPanelClick, which finds the message stored on the panel layout.
 */
package app.chat.receive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.dialog.RiskActions
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.GameMessage
import app.util.ViewUtils
import com.bellenor.coudui.R

class ChatReceiveGamePanelItem : ChatUserActionHolder<GameMessage>() {

    /**
     * Keeps the row's root view, which is set in createView and is unset until then.
     */
    lateinit var mView: View

    var gameLayout: RelativeLayout? = null
    var titleView: TextView? = null
    var contentView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        mView = view
        gameLayout = view.findViewById(R.id.chat_message_game_layout)
        titleView = mView.findViewById(R.id.chat_message_game_title)
        contentView = mView.findViewById(R.id.chat_message_game_content)
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_game_panel
    }

    override fun showData(position: Int, itemData: GameMessage) {
        val message = itemData as GameMessage
        super.bindItem(position, message)

        // Both texts are fixed resources, so every game panel row reads the same.
        titleView?.setText(R.string.im_dare_you_challenge_risk_game_title)
        contentView?.setText(R.string.im_dare_you_challenge_risk_game_click)

        // Only a tap handler is set, so there is no long-press action on this row.
        gameLayout?.apply {
            setOnClickListener(RiskActions.openPanelClick)
            ViewUtils.setItemData(this, message)
        }
    }
}

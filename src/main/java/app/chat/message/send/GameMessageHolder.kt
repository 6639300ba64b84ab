/*
 * Binds a sent game-challenge chat row: createView caches the card, title and content views from
 * the holder's layout, and showData fills them for each message. The title and content are fixed
 * string resources, so only the click target carries the message itself.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.chat.dialog.RiskActions
import app.chat.item.SendStatusItemHolder
import app.chat.message.type.GameMessage
import app.util.ViewUtils
import com.bellenor.coudui.R

internal class GameMessageHolder : SendStatusItemHolder<GameMessage>() {

    private lateinit var mView: View

    private var titleView: TextView? = null

    private var contentView: TextView? = null

    private var cardView: CardView? = null

    override fun getLayoutId(): Int {
        return R.layout.item_chat_send_game_panel
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        mView = super.createView(layoutInflater, parent)
        cardView = mView.findViewById(R.id.chat_message_game_layout)
        titleView = mView.findViewById(R.id.chat_message_game_title)
        contentView = mView.findViewById(R.id.chat_message_game_content)
        return mView
    }

    override fun showData(position: Int, itemData: GameMessage) {
        super.bindItem(position, itemData)

        titleView?.setText(R.string.im_dare_you_challenge_risk_game_title)
        contentView?.setText(R.string.im_dare_you_challenge_risk_game_click)

        cardView?.let {
            // The card shares one RiskActions click listener across rows, and setItemData attaches
            // this row's message to the card so the message travels with the view.
            val gameClickListener: View.OnClickListener = RiskActions.openPanelClickAlt
            it.setOnClickListener(gameClickListener)
            ViewUtils.setItemData(it, itemData)
        }
    }

}

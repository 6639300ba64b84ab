/*
 * Holds click handlers for game messages of two classes, GameMessage and the aliased MessageAlt.
 * Each posts a GameRiskOpenPanel event built from the item's gameId. Type 0 reads the model class
 * and type 1 reads the alias. The click is tracked first, a view without an item posts nothing,
 * and any other type throws after tracking.
 */
package app.chat.dialog

import android.view.View
import app.util.ViewUtils
import app.chat.message.model.GameMessage
import app.chat.message.type.GameMessage as MessageAlt
import app.track.ClickTracker
import com.obvovik.lanling.event.gameRisk.GameRiskOpenPanel

object RiskActions {
    @JvmField
    val openPanelClick: View.OnClickListener = RiskClickHandler.typeZero

    @JvmField
    val openPanelClickAlt: View.OnClickListener = RiskClickHandler.typeOne

    class RiskClickHandler(@JvmField val type: Int) : View.OnClickListener {

        companion object {
            @JvmField
            val typeZero = RiskClickHandler(0)

            @JvmField
            val typeOne = RiskClickHandler(1)
        }

        override fun onClick(v: View) {
            ClickTracker.track(v)
            when (type) {
                0 -> {
                    val item = ViewUtils.getItem<GameMessage>(v)
                    if (item != null) {
                        GameRiskOpenPanel(item.gameId).post()
                    }
                }
                1 -> {
                    val item = ViewUtils.getItem<MessageAlt>(v)
                    if (item != null) {
                        GameRiskOpenPanel(item.gameId).post()
                    }
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}

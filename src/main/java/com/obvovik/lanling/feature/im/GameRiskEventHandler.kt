/*
 * Keeps a game-risk dialog's single action button in step with server events that EventBus
 * delivers on the main thread. Each event is ignored unless it carries this dialog's request tag,
 * so one dialog does not react to another dialog's replies. Progress events set the button's text
 * and, by stage, whether it can accept an invite. The accept request sent from that button comes
 * back as an accept event, which either closes the dialog or re-enables the button. A send-invite
 * reply with the matching tag closes the dialog.
 */
package com.obvovik.lanling.feature.im

import android.widget.Button
import app.ui.common.UserData
import app.message.summary.GameRiskDialog as GameRiskBottomSheetDialog
import app.font.ApiUrls
import app.context.CommonHelper as RequestHelper
import app.util.setClickListener
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.gameRisk.GameRiskAcceptInvite
import com.obvovik.lanling.event.gameRisk.GameRiskProgress
import com.obvovik.lanling.event.gameRisk.GameRiskSendInvite
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameRiskEventHandler(private val dialog: GameRiskBottomSheetDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: GameRiskProgress) {
        if (e.isNotFromThisRequestTag(dialog.requestTag)) return
        dialog.findViewById<Button>(id.button).text = e.gameProcessDesc
        when (e.gameProcess) {
            // In stage 1, the sender waits with a disabled button while the other user gets an
            // enabled one that can accept.
            1 -> {
                if (e.fromUid == UserData.getInstance().userId) {
                    dialog.findViewById<Button>(id.button).setBackgroundResource(R.drawable.common_button_round_shape_gradient_disable)
                    dialog.findViewById<Button>(id.button).isEnabled = false
                } else {
                    dialog.findViewById<Button>(id.button).setBackgroundResource(R.drawable.common_button_round_shape_gradient_enable)
                    dialog.findViewById<Button>(id.button).isEnabled = true
                    dialog.findViewById<Button>(id.button).setClickListener {
                        // If there is no game id, the tap is ignored and the button stays enabled.
                        val gameId = GameRiskBottomSheetDialog.gameId ?: return@setClickListener
                        // The button is disabled before sending to block repeat taps; the accept
                        // event turns it back on if the result is false.
                        dialog.findViewById<Button>(id.button).isEnabled = false
                        val tag = dialog.requestTag
                        val request = RequestHelper.createRequest(tag, "requestTag", gameId, "gameId",
                                tag, GameRiskAcceptInvite::class.java)
                        RequestHelper.sendWithQuery(request.requestData, ApiUrls.ACCEPT_GAME_RISK_INVITE, "truthRiskId", gameId, request)
                    }
                }
            }
            // Stage 2 locks the button for both users.
            2 -> {
                dialog.findViewById<Button>(id.button).setBackgroundResource(R.drawable.common_button_round_shape_gradient_disable)
                dialog.findViewById<Button>(id.button).isEnabled = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: GameRiskSendInvite) {
        if (e.isNotFromThisRequestTag(dialog.requestTag)) return
        e.truthRiskId.isEmpty()
        // The dialog closes whether or not an id came back.
        dialog.dismissDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: GameRiskAcceptInvite) {
        if (e.isNotFromThisRequestTag(dialog.requestTag)) return
        if (e.result) {
            dialog.dismissDialog()
        } else {
            dialog.findViewById<Button>(id.button).isEnabled = true
        }
    }
}

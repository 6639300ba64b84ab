/*
 * Sends a game-risk invite to the dialog's target user when clicked. The request is tagged with
 * the dialog's request tag so that the matching handler picks up the reply.
 */
package com.obvovik.lanling.feature.im

import android.view.View
import app.message.summary.GameRiskDialog as GameRiskBottomSheetDialog
import app.font.ApiUrls
import app.context.CommonHelper as RequestHelper
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gameRisk.GameRiskSendInvite

class GameRiskSendInviteClickListener(private val dialog: GameRiskBottomSheetDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        val uid = GameRiskBottomSheetDialog.targetUid
        // If the target uid is null or blank, no request is sent.
        if (!uid.isNullOrBlank()) {
            val tag = dialog.requestTag
            val param = GameRiskBottomSheetDialog.targetUid!!
            val request = JsonEventRequest(tag, GameRiskSendInvite::class.java)
            RequestHelper.sendWithQuery(request.requestData, ApiUrls.SEND_GAME_RISK_INVITE, "toUid", param, request)
        }
    }

}

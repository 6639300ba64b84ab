/*
 * Validates the send form of the red packet dialog and sends the red packet request. It reads the
 * coin amount, packet count and title from the dialog's edit texts, a target id from the fragment
 * arguments, and the selected grab time and grab group from the owner. Nothing happens unless that
 * target id is present. After the request is queued, the send button is disabled so a second tap
 * cannot send again.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import android.widget.EditText
import app.core.ToastHelper
import app.feature.redpacket.RedPacketSendDialogFragment as NewRedPacketSendDialogFragment
import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.lanling.R
import com.obvovik.lanling.event.torvilin.TorviLinSendEvent
import com.obvovik.lanling.feature.room.data.SendRedPacketHandler

internal class SendClickListener(
    private val owner: NewRedPacketSendDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val count =
            owner.requireView().findViewById<EditText>(R.id.coin_amount_edit_text).text?.toString()
        val package_count =
            owner.requireView().findViewById<EditText>(R.id.amount_edit_text).text?.toString()
        val toOtherId = owner.arguments?.getString("key_red_packet_other_id")
        if (toOtherId != null) {
            var value =
                owner.requireView().findViewById<EditText>(R.id.title_edit_text).text?.toString()
            // An empty title falls back to the title field's hint text.
            if (value != null && value.isEmpty()) {
                value = owner.requireView().findViewById<EditText>(R.id.title_edit_text).hint?.toString()
            }
            // The coin amount is checked before the packet count, so only one toast shows per tap
            // when both are empty.
            if (count != null && count.isEmpty()) {
                ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.family_red_packet_send_coin_amount_empty_toast)
            } else if (package_count != null && package_count.isEmpty()) {
                ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.family_red_packet_send_num_empty_toast)
            } else {
                // Either selection may be unset, which leaves its type null.
                val typeInfo = owner.run { selectedTimeType?.canGrabTimeType }
                val typeInfo2 = owner.run { selectedGrabGroup?.canGrabGroupType }
                val tag = owner.requestTag
                RequestBuilder.create(TorviLinSendEvent::class.java)
                    .apply {
                        requestData.apply {
                            requestUrl = ApiUrls.SEND_RED_PACKET_URL
                            addQueryData("coinAmount", count)
                            addQueryData("num", package_count)
                            addQueryData("toOtherId", toOtherId)
                            addQueryData("title", value)
                            addQueryData("canGrabTimeType", typeInfo)
                            addQueryData("canGrabGroupType", typeInfo2)
                        }
                        request.apply {
                            // SendRedPacketHandler is built with the request tag and the target
                            // id.
                            setRequestHandler(SendRedPacketHandler(tag, toOtherId))
                            enqueue()
                        }
                    }
                val sendBtn: android.widget.Button =
                    owner.requireView().findViewById(R.id.send_button)
                sendBtn.isEnabled = false
            }
        }
    }
}

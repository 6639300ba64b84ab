/*
 * Handles the send tap in RedPacketSendDialogFragment: reads coin amount, count and title from the
 * edit texts, checks that the first two are not empty and enqueues the send-red-packet request. It
 * needs key_red_packet_other_id in the arguments, or nothing happens; without from, the
 * empty-field toasts still appear but no request goes out. The response is given to a
 * SendRedPacketHandler holding the fragment's lock and the target id.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import android.widget.Button
import android.widget.EditText
import app.core.ToastHelper
import app.net2.RequestBuilder
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import com.obvovik.lanling.feature.family.data.redpacket.SendRedPacketHandler
import app.font.ApiUrls
import com.bellenor.coudui.R as CouduiR
import family.redpacket.dialog.RedPacketSendDialogFragment

class SendRedPacketClickListener(private val fragment: RedPacketSendDialogFragment) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        var coinAmount =
            fragment.requireView().findViewById<EditText>(R.id.coin_amount_edit_text).text?.toString()
        var num = fragment.requireView().findViewById<EditText>(R.id.amount_edit_text).text?.toString()
        fragment.arguments?.getString("key_red_packet_other_id")
            ?.let { toOtherId ->
                var title = fragment.requireView().findViewById<EditText>(R.id.title_edit_text).text?.toString()

                // A blank title falls back to the field's hint, so leaving the title empty sends
                // the placeholder text, or null if there is no hint.
                if (title?.isEmpty() == true) {
                    title = fragment.requireView().findViewById<EditText>(R.id.title_edit_text).hint?.toString()
                }

                // Only empty strings are rejected, in order, so with both fields empty only the
                // coin-amount toast shows; the text is sent as typed, with no numeric check here.
                if (coinAmount?.isEmpty() == true) {
                    ToastHelper.getInstance()
                        .showToast(CouduiR.string.family_red_packet_send_coin_amount_empty_toast)
                } else if (num?.isEmpty() == true) {
                    ToastHelper.getInstance()
                        .showToast(CouduiR.string.family_red_packet_send_num_empty_toast)
                } else {
                    fragment.arguments?.getString("from")?.let { from ->
                        val sendRedPacketHandler = SendRedPacketHandler(
                            fragment.lock,
                            toOtherId
                        )
                        val requestBuilder = RequestBuilder.create(
                            SendRedPacketEvent::class.java
                        )
                        // All five values go into the query: coin amount, count, target id, title
                        // and from.
                        requestBuilder.requestData.setRequestUrl(ApiUrls.SEND_RED_PACKET_URL)
                        requestBuilder.requestData.addQueryData("coinAmount", coinAmount)
                        requestBuilder.requestData.addQueryData("num", num)
                        requestBuilder.requestData.addQueryData("toOtherId", toOtherId)
                        requestBuilder.requestData.addQueryData("title", title)
                        requestBuilder.requestData.addQueryData("from", from)
                        requestBuilder.request.setRequestHandler(sendRedPacketHandler)
                        requestBuilder.request.enqueue()

                        // Disabled only after the request is enqueued, and nothing here enables it
                        // again; when validation fails, the button stays enabled for another try.
                        fragment.requireView().findViewById<Button>(R.id.send_button).isEnabled = false
                    }
                }
            }
    }

}

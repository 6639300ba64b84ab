/*
 * Handles the main button of the red packet dialog in one of two ways. When the owner's
 * redPacketFlag is 7, it sends a room follow request for the owner's roomId. Otherwise it tries to
 * open the red packet. Opening is refused with a vibration while the packet's canGrabTimestamp is
 * still in the future. Once allowed, it sends the open request, records the request time on the
 * owner, plays the open button's animation and disables that button.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import android.widget.ImageView
import app.feature.redpacket.NewRedPacketDialogFragment
import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.event.room.RoomFollowEvent
import com.obvovik.lanling.feature.room.data.OpenRedPacketHandler

internal class OpenOrFollowClickListener(
    private val owner: NewRedPacketDialogFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (owner.redPacketFlag == 7) {
            owner.apply {
                val tag = requestTag
                val roomId = this.roomId
                JsonEventRequest(tag, RoomFollowEvent::class.java)
                    .apply {
                        requestData.apply {
                            requestUrl = ApiUrls.ROOM_FOLLOW_URL
                            addQueryData("follow", true)
                            addQueryData("roomId", roomId)
                        }
                        enqueue()
                    }
            }
        } else {
            // Example: a canGrabTimestamp 3000 ms after now gives 3000 > 0, so the click only
            // vibrates. At or past the timestamp the difference is 0 or less, and the request goes
            // out.
            if (owner.resultEvent.canGrabTimestamp - System.currentTimeMillis() > 0) {
                owner.vibrator?.vibrate(50)
            } else {
                owner.apply {
                    val tag = requestTag
                    val redPacketId = resultEvent.redPacketId
                    RequestBuilder.create(TorviLinOpenResultEvent::class.java)
                        .apply {
                            requestData.apply {
                                requestUrl = ApiUrls.OPEN_RED_PACKET_URL
                                addQueryData("redPacketId", redPacketId)
                            }
                            request.apply {
                                // Responses go to an OpenRedPacketHandler built with the dialog's
                                // requestTag.
                                setRequestHandler(OpenRedPacketHandler(tag))
                                enqueue()
                            }
                        }
                    lastOpenRequestTime = System.currentTimeMillis()
                    owner.requireView().findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.open_button).playAnimation()
                    val openBtn: ImageView = owner.requireView().findViewById(R.id.open_button)
                    openBtn.isEnabled = false
                }
            }
        }
    }
}

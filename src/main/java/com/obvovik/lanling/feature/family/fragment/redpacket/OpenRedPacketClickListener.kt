/*
 * Handles the open tap in RedPacketDialogFragment by enqueueing the open-red-packet request and
 * starting the button's animation. All four arguments (user, packet id, message id and from) must
 * be present; if any is missing, the click does nothing at all. The response is given to an
 * OpenRedPacketHandler built from the fragment's request tag, the user, the message id and from.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketEvent
import com.obvovik.lanling.feature.family.data.redpacket.OpenRedPacketHandler
import com.airbnb.lottie.LottieAnimationView
import family.redpacket.dialog.RedPacketDialogFragment

class OpenRedPacketClickListener(private val fragment: RedPacketDialogFragment) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        (fragment.arguments?.getSerializable("user") as? User)?.let { toUser ->
            fragment.arguments?.getString("key_red_packet_id")?.let {
                fragment.arguments?.getString("message_id")?.let { messageId ->
                    fragment.arguments?.getString("from")?.let { from ->
                        val sendRedPacketHandler = OpenRedPacketHandler(
                            fragment.requestTag,
                            toUser,
                            messageId,
                            from
                        )
                        // The request is typed to OpenRedPacketEvent; only the packet id and from
                        // go into the query, while the user and message id reach only the handler.
                        val requestBuilder = RequestBuilder.create(
                            OpenRedPacketEvent::class.java
                        )
                        requestBuilder.requestData.setRequestUrl(ApiUrls.OPEN_RED_PACKET_URL)
                        requestBuilder.requestData.addQueryData("redPacketId", it)
                        requestBuilder.requestData.addQueryData("from", from)
                        requestBuilder.request.setRequestHandler(sendRedPacketHandler)
                        requestBuilder.request.enqueue()

                        // Wall-clock time in milliseconds taken right after enqueueing, so it
                        // marks when the request was sent.
                        fragment.startTime = System.currentTimeMillis()

                        fragment.requireView().findViewById<LottieAnimationView>(R.id.open_button)
                            .playAnimation()

                        // Disabled after the animation starts, so further taps on this button
                        // raise no click and enqueue no second request; nothing here enables it
                        // again.
                        fragment.requireView()
                            .findViewById<LottieAnimationView>(R.id.open_button).isEnabled = false
                    }
                }
            }
        }
    }

}

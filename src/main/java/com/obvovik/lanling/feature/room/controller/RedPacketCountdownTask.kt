/*
 * Timer task that updates a red packet countdown on the room activity each time it runs, doing all
 * its work on the UI thread. It shows the remaining time through the given format until the grab
 * time passes. Then it stops the animation, hides the timer row, marks the bean as shown, runs the
 * red packet check and asks the controller to show the countdown again.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.room.data.TorviLinCheckHelper
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.torvilin.bean.RedPacketGrayBean
import java.text.SimpleDateFormat
import java.util.TimerTask

class RedPacketCountdownTask(
    private val bean: RedPacketGrayBean,
    private val format: SimpleDateFormat,
    private val controller: RoomViewController
) : TimerTask() {
    override fun run() {
        controller.activity.runOnUiThread {
            // Remaining milliseconds are the grab timestamp minus now: a grab time of 10000 and a
            // current time of 7000 give 3000. The non-null assertion throws if the packet info or
            // its timestamp is null.
            val countdown = bean.redPacketInfo?.canGrabTimestamp!! - System.currentTimeMillis()
            // Zero still counts as time left, so the expiry branch runs only once the grab time is
            // strictly past.
            if (countdown >= 0) {
                val text = controller.activity.findViewById<TextView>(R.id.tv_red_paper_time)
                text.text = format.format(countdown)
            } else {
                val lottie = controller.activity.findViewById<LottieAnimationView>(R.id.lottie_red_paper)
                lottie.cancelAnimation()
                val timeLayout = controller.activity.findViewById<LinearLayout>(R.id.ll_red_timer)
                timeLayout.visibility = View.GONE
                bean.isShowed = true
                bean.redPacketInfo?.run {
                    // The packet id must be non-null here, or the assertion throws.
                    TorviLinCheckHelper.checkRedPacket(controller.requestTag, id!!)
                }
                controller.showRedPacketCountdown()
            }
        }
    }
}

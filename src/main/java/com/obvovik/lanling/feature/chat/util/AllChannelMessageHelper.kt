/*
 * Builds one scrolling broadcast banner view from an AllChannelMessageItem. The message is
 * repeated into one long line, touches on the scroll view are swallowed, and a ScrollTickTimer
 * moves the line across during a countdown derived from the item. The click icon either opens the
 * on-TV guide or reports an event and jumps to the item's site. In some cases it finishes the
 * current activity first, and it posts the jump with a delay. countDownTimer and currentRelationId
 * persist between calls, and reset clears both.
 */
package com.obvovik.lanling.feature.chat.util

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView
import app.util.ViewUtils
import app.core.ToastHelper
import app.media.LinkTextHelper
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.threading.CancellableTask
import unnamed.LiveJoinRunnable

class AllChannelMessageHelper {
    /**
     * Holds the timer of the latest banner. createView replaces it and reset cancels it.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Compared with item.relationId on a "room" click, where a match shows a toast instead of
     * jumping. Only reset changes it here.
     */
    var currentRelationId = ""

    fun createView(activity: FragmentActivity, item: AllChannelMessageItem, from: String): View {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_all_channel_message_view, null)

        val main_bg = view?.findViewById<SimpleDraweeView>(R.id.main_bg)
        val gift_icon = view?.findViewById<SimpleDraweeView>(R.id.gift_icon)
        val click_icon = view?.findViewById<SimpleDraweeView>(R.id.click_icon)
        val message = view?.findViewById<TextView>(R.id.message)
        val scroll_view = view?.findViewById<HorizontalScrollView>(R.id.scroll_view)

        main_bg?.setImageURI(item.mainBg)
        gift_icon?.setImageURI(item.giftIcon)
        click_icon?.setImageURI(item.clickIcon)

        // Timer length is duration × 1000 × 2. For example, duration 30 gives 60000 ms.
        val countDown = item.countDown.duration * 1000L * 2
        // Integer division: duration 30 gives 3, so the text repeats 9 times. Any duration under
        // 10 gives 0, the range 1..0 is empty, and the message text is empty.
        val duration = item.countDown.duration / 10

        message?.let { textView ->
            var stringBuilder = ""
            for (index in 1L..duration * 3) {
                stringBuilder += item.message
            }
            LinkTextHelper.setTextWithColor(
                textView,
                stringBuilder,
                R.color.colorDanMuHint
            )
        }

        // 让横向滚动条 不可滑动
        scroll_view?.setOnTouchListener(ConsumeTouchListener)

        // Total and future time are the same value, so the scroll fraction starts at 0. The timer
        // ticks every 25 ms.
        countDownTimer = ScrollTickTimer(message, scroll_view, countDown, countDown, 25L)
        countDownTimer?.start()

        click_icon?.let { clickIcon ->
            ViewUtils.setOnClick(clickIcon) {
                // Only "onTv" and "toSite" react. Any other status ignores the click.
                if ("onTv" == item.watchStatus) {
                    Router.getInstance().openActivityOf(activity, HowToBeOnTVActivity::class.java)
                } else if ("toSite" == item.watchStatus) {

                    val event = ViewUtils.createEvent("follow_video")
                    ViewUtils.addParam(event, "from", from)
                    ViewUtils.addParam(event, "to", item.siteType)
                    ViewUtils.sendEvent(event)

                    // An unknown siteType still reports the event but does not navigate.
                    when (item.siteType) {
                        "family" -> {
                            if (from == "family") {
                                // The activity is finished first and the jump is posted 1 s later
                                // on the main handler, so it runs after finish() has been called.
                                activity.finish()
                            }
                            CancellableTask.mainHandler.postDelayed(
                                FamilyJumpRunnable(item),
                                1000L
                            )
                        }
                        "room" -> {
                            // A matching relation id means the target is the current room, so only
                            // the toast is shown.
                            if (currentRelationId == item.relationId) {
                                ToastHelper.getInstance()
                                    .showToast("\u4f60\u5df2\u5728\u5f53\u524d\u573a\u666f\u4e2d", true)
                            } else {
                                if (from == "room") {
                                    activity.finish()
                                }
                                CancellableTask.mainHandler.postDelayed(
                                    LiveJoinRunnable(0, item, from),
                                    800L
                                )
                            }
                        }
                        "live_room" -> {
                            // Unlike "room", there is no relation-id check here, so the jump is
                            // always posted after 800 ms.
                            if (from == "room") {
                                activity.finish()
                            }
                            CancellableTask.mainHandler.postDelayed(
                                LiveJoinRunnable(1, item, from),
                                800L
                            )
                        }
                        "chat_square" -> {
                            // Coming from "family" finishes the activity and still posts the jump.
                            // Only coming from "chatroom" replaces the jump with the toast.
                            if (from == "family") {
                                activity.finish()
                            }
                            if (from == "chatroom") {
                                ToastHelper.getInstance()
                                    .showToast("\u4f60\u5df2\u5728\u5f53\u524d\u573a\u666f\u4e2d", true)
                            } else {
                                CancellableTask.mainHandler.postDelayed(
                                    ChatSquareJumpRunnable(activity, item, from),
                                    800L
                                )
                            }
                        }
                    }
                }
            }
        }
        return view
    }

    private object ConsumeTouchListener : View.OnTouchListener {
        /**
         * Returning true consumes every touch, so the scroll position changes only through the
         * timer's smoothScrollTo.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    fun reset() {
        currentRelationId = ""
        // Cancelling stops further ticks, and clearing the field leaves no stale timer for the
        // next banner.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    class ScrollTickTimer(
        private val textView: TextView?,
        private val scrollView: HorizontalScrollView?,
        val totalMS: Long,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // The target x is width − (remaining/total) × width, so the scroll moves from 0 toward
            // the text width. For example, width 1000, total 60000 and remaining 15000 give 750.
            // Adding 0f forces float division, and a null text view skips the tick.
            val textView = this.textView ?: return
            scrollView?.smoothScrollTo(
                (textView.width - (millisUntilFinished / (totalMS + 0f)) * textView.width)
                    .toInt(), 0
            )
        }

        /**
         * Nothing happens at the end, so the view stays at its last scroll position.
         */
        override fun onFinish() {
        }
    }

}

package app.chat.guide2

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.guide.component.GuideViewProvider
import app.ui.common.UserData
import app.util.KvStore
import com.obvovik.lanling.widget.guideview.GuideBuilder
import lib.base.core.callback.ResultConsumer

/**
 * Process-wide guide state, held in memory only and lost on restart.
 */
object GuideStateHolder {

    var messageGuideShown = false

    var inputGuideShown = false

    /**
     * Keys are built once from the user id at first access and are not rebuilt if the user
     * changes.
     */
    val replyMessageGuideKey = "SHOW_REPLY_MESSAGE_GUIDE_KEY_${UserData.instance.userId}"

    val replyChatGuideKey = "SHOW_REPLY_CHAT_GUIDE_KEY_${UserData.instance.userId}"

    /** Shows the message tab guide on [target]; [onDismiss] runs once the guide is closed. */
    fun showIn(activity: Activity, target: View, onDismiss: () -> Unit) {
        showGuide(activity, target, ConversationIconClickViewFactory(),
            MessageTabGuideListener(ResultConsumer<Any?> { onDismiss() }))
    }

    /**
     * Shows the chat reply guide on [target] once per user; [onDismiss] is told when it closes.
     * Nothing happens (and [onDismiss] is not called) when the guide was already seen.
     */
    fun probeReplyChatGuide(target: View?, activity: Activity, onDismiss: ResultConsumer<Any?>) {
        if (target == null) {
            return
        }
        val kv = KvStore.MmkvFactory.getDefaultKv()
        if (kv.getBoolean(replyChatGuideKey, false)) {
            return
        }
        kv.putBoolean(replyChatGuideKey, true)
        showGuide(activity, target, ChatReplyViewFactory(), InputBoxGuideListener(onDismiss))
    }

    /** Shows the quick message guide on [target] unless an input guide is showing. */
    fun probeQuickMessageGuide(target: View?, activity: Activity) {
        if (target == null || inputGuideShown) {
            return
        }
        showGuide(activity, target, ChatQuickReplyViewFactory(), QuickMessageGuideListener())
    }

    /**
     * Covers the activity with a dimmed layer holding the provider's view next to [target] (below
     * it when the target is in the upper half of the screen, else above it). A tap anywhere closes it.
     */
    private fun showGuide(
        activity: Activity,
        target: View,
        provider: GuideViewProvider,
        listener: GuideBuilder.OnVisibilityChangedListener
    ) {
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val builder = GuideBuilder().setOnVisibilityChangedListener(listener)
        val overlay = FrameLayout(activity)
        overlay.setBackgroundColor(Color.parseColor("#99000000"))
        val guideView = provider.createView(LayoutInflater.from(activity))
        val location = IntArray(2)
        target.getLocationInWindow(location)
        val density = activity.resources.displayMetrics.density
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.TOP
        )
        params.leftMargin = location[0] + (provider.getLeftOffset() * density).toInt()
        params.rightMargin = (provider.getRightOffset() * density).toInt()
        val screenHeight = activity.resources.displayMetrics.heightPixels
        if (location[1] + target.height / 2 < screenHeight / 2) {
            params.topMargin = location[1] + target.height
        } else {
            params.gravity = Gravity.START or Gravity.BOTTOM
            params.bottomMargin = screenHeight - location[1]
        }
        overlay.addView(guideView, params)
        overlay.setOnClickListener {
            decor.removeView(overlay)
            builder.onVisibilityChangedListener?.onDismiss()
        }
        decor.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        builder.onVisibilityChangedListener?.onShow()
    }
}

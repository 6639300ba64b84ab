package chat.audio

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.core.ActivityTracker
import app.db.entity.ConversationEntity
import app.message.summary.MessageSummaryFormatter
import com.obvovik.lanling.event.chat.ShowMessageNotificationEvent
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import java.lang.ref.WeakReference

object ChatNotifier {
  @JvmField
  val mainHandler = Handler(Looper.getMainLooper())

  @JvmField
  var contentLayout: WeakReference<FrameLayout>? = null

  @JvmField
  var anchorView: WeakReference<View>? = null
  @JvmField
  var dataProvider: MessageSummaryFormatter?=null

  /** Plays the slide-out animation and detaches the notification view when it ends. */
  @JvmField
  val mainRunnable: Runnable = object : Runnable {
    // Does nothing when the notification view is already gone. Otherwise it slides the view out
    // and detaches it at the end.
    override fun run() {
      if (anchorView?.get() == null) {
        return
      }
      if (contentLayout?.get() == null) {
        ChatNotifier.contentLayout = WeakReference(ChatNotifier.findContentLayout(ActivityTracker.getInstance().getStartedActivity()))
      }
      val outgoingView = anchorView?.get()
      val animation = AnimationUtils.loadAnimation(
          anchorView?.get()?.context,
          (R.anim.message_notification_out)
      )
      animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
          // The view that was animated out is detached, not whatever the reference holds now,
          // since a newer notification may have replaced it during the animation.
          ChatNotifier.removeFromParent(outgoingView)
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationStart(animation: Animation?) {
        }
      })

      anchorView?.get()?.startAnimation(animation)
    }
  }

  /** How long an in-app message notification stays before sliding out. */
  private const val SHOW_DURATION_MS = 3000L

  /**
   * Shows an in-app notification for [event] at the top of the started activity; a notification
   * still showing is replaced. A click opens the chat, and it slides out after a few seconds.
   */
  fun showChatNotification(event: ShowMessageNotificationEvent) {
    val layout = findContentLayout(ActivityTracker.getInstance().getStartedActivity()) ?: return
    contentLayout = WeakReference(layout)
    mainHandler.removeCallbacks(mainRunnable)
    removeFromParent(anchorView?.get())
    val view = LayoutInflater.from(layout.context).inflate(R.layout.view_chat_message_notification, layout, false)
    view.findViewById<TextView>(R.id.chat_message_notification_name).text = event.name
    view.findViewById<TextView>(R.id.chat_message_notification_content).text = event.content
    view.setOnClickListener(MessageNotificationClickListener(event))
    layout.addView(view)
    anchorView = WeakReference(view)
    view.startAnimation(AnimationUtils.loadAnimation(layout.context, R.anim.message_notification_in))
    mainHandler.postDelayed(mainRunnable, SHOW_DURATION_MS)
  }

  fun removeFromParent(view: View?) {
    if (view == null) {
      return
    }
    // A view without a parent, or with a parent that is not a ViewGroup, is left alone.
    val parent = view.getParent() ?: return
    (parent as? ViewGroup)?.removeView(view)
  }

  fun getIntimacyTotal(conversation: ConversationEntity): Double {
    val singleChatInfo: JsonData = conversation.parseExtra().optJson("singleChatInfo")
    val intimacy: JsonData = singleChatInfo.optJson("intimacy")
    return Intimacy(intimacy).totalNum
  }

  /**
   * Returns null for a null activity, or when the content view cannot be found as a FrameLayout.
   */
  fun findContentLayout(activity: Activity?): FrameLayout? {
    return if (activity == null) {
      null
    } else {
      try {
        val window = activity.getWindow()
        window.getDecorView().findViewById<View>(android.R.id.content) as FrameLayout
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
    }
  }
}

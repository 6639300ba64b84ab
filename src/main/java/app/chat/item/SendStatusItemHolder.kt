/*
 * Base holder for the user's own message rows that show send status. createView finds the status
 * icon and the loading spinner. It wires the avatar to open a profile and the icon to resend the
 * message. bindItem maps the message's viewType to icon and spinner visibility. While sending, it
 * delays the spinner through a runnable posted on the spinner's view. In the other states it
 * cancels that runnable and hides the spinner. Clicks read the message back from the view's data
 * holder.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.chat.message.ChatMessageManager
import app.chat.message.type.ChatMessage
import com.obvovik.base.app.App
import app.util.getDataHolder
import app.util.setDataHolder
import app.threading.AppExecutors
import app.track.ClickTracker
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

abstract class SendStatusItemHolder<T: ChatMessage>: ChatUserMessageHolder<T>() {
  private val avatarClickListener = ChatItemClickListener.OPEN_CHAT
  private val resendClickListener = ChatItemClickListener.RESEND
  /**
   * A bind with viewType 1 makes the spinner visible only 500 ms later. A rebind to any other
   * state within that time removes the pending runnable first.
   */
  private val loadingDelayMillis = 500L
  var statusIcon: ImageView? = null
  var loadingView: QMUILoadingView? = null

  /**
   * A single runnable per holder, so removeCallbacks in bindItem cancels every copy an earlier
   * bind posted.
   */
  private val showLoadingRunnable = Runnable {
    // A row rebound while off the window can't take the runnable back, so it checks the state.
    if (itemData.viewType == 1) loadingView?.visibility = View.VISIBLE
  }

  override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
    return super.createView(layoutInflater, parent).apply {
      statusIcon = findViewById(R.id.chat_send_fail)
      loadingView = findViewById(R.id.chat_send_loading)

      avatarView?.setOnClickListener(avatarClickListener)
      statusIcon?.setOnClickListener(resendClickListener)
    }
  }

  override fun bindItem(i: Int, itemData: T) {
    super.bindItem(i, itemData)
    // 1: sending, 2: send failed, 3: check failed
    when (itemData.viewType) {
      // The spinner is neither hidden nor cleared of earlier posts here. Repeated binds with 1
      // queue more copies, and each of them only sets it VISIBLE.
      1 -> {
        statusIcon?.visibility = View.GONE
        loadingView?.postDelayed(showLoadingRunnable, loadingDelayMillis)
      }
      // States 2 and 3 differ here only in the icon drawable. The resend listener acts only on 2.
      2 -> {
        statusIcon?.setImageResource(R.drawable.icon_chat_send_fail)
        statusIcon?.visibility = View.VISIBLE
        loadingView?.removeCallbacks(showLoadingRunnable)
        loadingView?.visibility = View.GONE
      }
      3 -> {
        statusIcon?.setImageResource(R.drawable.icon_chat_check_fail)
        statusIcon?.visibility = View.VISIBLE
        loadingView?.removeCallbacks(showLoadingRunnable)
        loadingView?.visibility = View.GONE
      }
      else -> {
        statusIcon?.visibility = View.GONE
        loadingView?.removeCallbacks(showLoadingRunnable)
        loadingView?.visibility = View.GONE
      }
    }
    // The shared RESEND listener reads this message's current viewType and message at click time.
    statusIcon?.setDataHolder(itemData)
  }

  private class ChatItemClickListener(private val index: Int): View.OnClickListener {
    companion object {
      val OPEN_CHAT = ChatItemClickListener(0)
      val RESEND = ChatItemClickListener(1)
    }

    override fun onClick(view: View) {
      ClickTracker.trackClick(view)
      val chatItem = view.getDataHolder<ChatMessage>()
      when(index) {
        0 -> {
          chatItem?.let {
            // The profile source is "family" for group chats and "chat" otherwise.
            App.getInstance().topActivity?.let { activity ->
              Router.instance.openUserProfile(activity, it.user, from = if (it.isGroupChat) "family" else "chat")
            }
          }
        }
        1 -> {
          chatItem?.let {
            // A click in state 3 is tracked but does nothing.
            if (it.viewType == 2) {
              // The handler and message are read on the click's thread, and only the resend call
              // runs on the IO executor.
              val messageHandler = ChatMessageManager.messageHandler
              val message = it.message
              AppExecutors.executeIo { messageHandler.resendMessage(message) }
            }
          }
        }
      }
    }
  }
}

/*
 * Binds a chat row that introduces a mentioned user to a family chat. createView inflates the
 * layout and attaches three shared, stateless click listeners. showData fills the avatar, the name
 * and a description chosen by gender. It then stores the item on each clickable view, so the
 * listeners can read it back when clicked. Clicks open the user's profile or send a random
 * question or greeting text into the chat. The greeting and question sends each post an analytics
 * event first.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.message.item.GuestGuideItem
import com.obvovik.base.app.App
import app.databinding.ItemChatReceiveLeadYouJoinFamilyBinding
import app.util.addParam as add
import app.util.newEvent as analyticsEventBuilder
import app.util.getDataHolder
import app.util.send as postEventOnBackground
import app.util.setDataHolder
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.permission.dialog.CollectionUtils
import app.track.ClickTracker
import app.ui.common.UserSession
import com.obvovik.lanling.event.chat.UrlSpanChatUserAtEvent
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import java.util.Random

class FamilyJoinItemHolder: ChatItemDataHolder<GuestGuideItem>() {

  /**
   * Set only in createView, so showData must run after it or the lateinit access throws.
   */
  private lateinit var viewBinding: ItemChatReceiveLeadYouJoinFamilyBinding

  override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
    return layoutInflater.inflate(R.layout.item_chat_receive_lead_you_join_family, parent, false).apply {
      viewBinding = ItemChatReceiveLeadYouJoinFamilyBinding.bind(this).apply {
        // These listeners are companion singletons shared by all rows, so they read the row's item
        // from the view's data holder rather than from this holder.
        welcome.setOnClickListener(WELCOME_CLICK_LISTENER)
        question.setOnClickListener(QUESTION_CLICK_LISTENER)
        avatar.setOnClickListener(OPEN_PROFILE_LISTENER)
      }
    }
  }

  override fun showData(position: Int, data: GuestGuideItem) {
    val guestGuideItem = data as GuestGuideItem
    AvatarBinder.bindAvatar(viewBinding.avatar, DraweeImageRequest.Builder().apply {
      setSource(guestGuideItem.mentionedUser.avatar)
      setWidth(56)
      setHeight(56)
      setCornerRadius(8f)
    }.build())

    viewBinding.name.text = guestGuideItem.mentionedUser.name
    // The description text follows the mentioned user's gender, just as the greeting and question
    // lists do in the listener.
    if (guestGuideItem.mentionedUser.isMale) {
      viewBinding.desc.text = guestGuideItem.manJoinFamilyText
    } else {
      viewBinding.desc.text = guestGuideItem.womanJoinFamilyText
    }
    // For the signed-in user's own join row, the divider keeps its space but stays hidden, and the
    // whole action row is removed.
    if (UserSession.instance.isSameUser(guestGuideItem.mentionedUser)) {
      viewBinding.line.visibility = View.INVISIBLE
      viewBinding.actionLayout.visibility = View.GONE
    } else {
      viewBinding.line.visibility = View.VISIBLE
      viewBinding.actionLayout.visibility = View.VISIBLE
    }
    // Each rebind overwrites the stored item, so a recycled row's buttons always act on the item
    // shown now.
    viewBinding.welcome.setDataHolder(guestGuideItem)
    viewBinding.question.setDataHolder(guestGuideItem)
    viewBinding.avatar.setDataHolder(guestGuideItem)
  }

  override fun getLayoutId(): Int = R.layout.item_chat_receive_lead_you_join_family

  fun getItemMargin(): Int {
    return 0
  }

  /**
   * The index picks the behaviour: 0 opens the profile, 1 sends a question and 2 sends a greeting.
   * Only the three companion instances exist.
   */
  private class FamilyJoinClickListener(private val index: Int) : View.OnClickListener {
    companion object {
      val OPEN_PROFILE = FamilyJoinClickListener(0)
      val QUESTION = FamilyJoinClickListener(1)
      val WELCOME = FamilyJoinClickListener(2)
    }

    override fun onClick(view: View) {
      ClickTracker.trackClick(view)
      // A view with no bound item is ignored.
      val guestGuideItem = view.getDataHolder<GuestGuideItem>() ?: return
      when (index) {
        0 -> App.getInstance().topActivity?.let {
          Router.instance.openUserProfile(it, guestGuideItem.mentionedUser, from = "family_lead_you_join")
        }
        1 -> {
          val question = pickRandom(if (guestGuideItem.mentionedUser.isMale) {
            guestGuideItem.manQuestionsTexts
          }  else {
            guestGuideItem.womanQuestionsTexts
          })
          // An empty list gives an empty text from pickRandom, and a null or empty chat id also
          // blocks. In either case neither the analytics event nor the chat event is sent.
          if (question.isNotEmpty() && !guestGuideItem.chatId.isNullOrEmpty()) {
            analyticsEventBuilder("family_question").apply {
              add("from", guestGuideItem.chatId)
            }.postEventOnBackground()

            // The event carries the chat id, a one-element list holding the mentioned user's uid,
            // and the chosen text.
            UrlSpanChatUserAtEvent(guestGuideItem.chatId, CollectionUtils.singletonList(guestGuideItem.mentionedUser.uid), question).post()
          }
        }
        2 -> {
          val welcome = pickRandom(if (guestGuideItem.mentionedUser.isMale) {
            guestGuideItem.greetManTexts
          }  else {
            guestGuideItem.greetWomanTexts
          })
          if (welcome.isNotEmpty() && !guestGuideItem.chatId.isNullOrEmpty()) {
            analyticsEventBuilder("family_welcome").apply {
              add("from", guestGuideItem.chatId)
            }.postEventOnBackground()

            UrlSpanChatUserAtEvent(guestGuideItem.chatId, CollectionUtils.singletonList(guestGuideItem.mentionedUser.uid), welcome).post()
          }
        }
      }
    }
  }

  companion object {
    val WELCOME_CLICK_LISTENER: View.OnClickListener = FamilyJoinClickListener.WELCOME
    val OPEN_PROFILE_LISTENER: View.OnClickListener = FamilyJoinClickListener.OPEN_PROFILE
    val QUESTION_CLICK_LISTENER: View.OnClickListener = FamilyJoinClickListener.QUESTION

    /**
     * Returns a random element, or an empty string for an empty list. For example, with 3 texts
     * nextInt(3) yields 0, 1 or 2. A new Random is created on each call.
     */
    private fun pickRandom(questions: List<String>): String {
      if (questions.isEmpty()) {
        return ""
      }
      return questions[Random().nextInt(questions.size)]
    }
  }
}

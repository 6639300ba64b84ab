/*
 * Runnable that opens the chat room for the item's relation id from the given activity, passing
 * the source tag on to the router.
 */
package chat.audio

import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.router.Router

internal class ChatRouteTask(
  private val activity: FragmentActivity,
  private val item: AllChannelMessageItem,
  private val source: String,
) : Runnable {
  override fun run() {
    Router.getInstance().openChatRoom(activity, item.relationId, source)
  }
}

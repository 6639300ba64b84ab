/*
 * Runnable that posts a FamilyVisitClickEvent carrying the item's relation id when it runs.
 */
package chat.audio

import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem

internal class FamilyVisitPoster(private val item: AllChannelMessageItem) : Runnable {
  override fun run() {
    FamilyVisitClickEvent(item.relationId).post()
  }
}

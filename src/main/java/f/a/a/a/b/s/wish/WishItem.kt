/*
 * List item that wraps one index Wish and reports view type 0.
 */
package f.a.a.a.b.s.wish

import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightIndexEvent
import base.ui.list.ViewItem

class WishItem(val wish: AVRoomSkyLightIndexEvent.Wish) : ViewItem {
    override fun getViewType(): Int {
        return 0
    }
}

package f.a.a.a.b.s.wish

import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightIndexEvent
import m1.a.a.k.d.d

class WishItem(val wish: AVRoomSkyLightIndexEvent.Wish) : d {
    override fun getViewType(): Int {
        // Every item uses the same single view type.
        return 0
    }
}

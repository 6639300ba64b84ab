/*
 * Binds one wish item to a list row that shows a draw button. The button image comes from the
 * item's draw count, and a tap posts a make-wish click event carrying that count. createView must
 * run first, because it inflates the row and caches the image view that showData updates.
 */
package app.family.luckyou.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.obvovik.lanling.event.family.luckyou.AVRoomMakeWishClickEvent
import com.bellenor.coudui.R
import f.a.a.a.b.s.wish.WishItem
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class DrawViewHolder : BaseItemViewHolder<Any?>() {
    private var rootView: View? = null
    private var drawWishView: ImageView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        rootView = layoutInflater.inflate(R.layout.item_family_luck_you_draw, parent, false)
        drawWishView = rootView?.findViewById(R.id.draw_wish)
        return rootView
    }

    override fun showData(position: Int, data: Any?) {
        // The cast throws if data is not a WishItem.
        val wishItem = data as WishItem
        // Only counts of 1, 10 and 100 set an image.
        when (wishItem.wish.times) {
            1 -> {
                drawWishView?.setImageResource(R.drawable.icon_family_luck_you_draw1)
            }
            10 -> {
                drawWishView?.setImageResource(R.drawable.icon_family_luck_you_draw10)
            }
            100 -> {
                drawWishView?.setImageResource(R.drawable.icon_family_luck_you_draw100)
            }
        }

        // The listener is registered again on every bind, with an interval argument of 3000, so
        // the posted count always comes from the item currently shown.
        drawWishView?.let {
            ViewUtils.setThrottledClickListener(it, 3000) {
                AVRoomMakeWishClickEvent(wishItem.wish.times).post()
            }
        }
    }
}

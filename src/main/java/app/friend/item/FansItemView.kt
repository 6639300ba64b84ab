/*
 * Fan row in the friend list that adds a subscribe button to the base row. createView lets the
 * base class inflate the item_fans layout, then finds the button and gives it the shared listener.
 * showData stores the item on the button, and a click reads it back to post a select event with
 * the fans flag set.
 */
package app.friend.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.obvovik.lanling.event.friend.FansOrFriendSelectEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import com.bellenor.coudui.R
import app.track.ClickTracker
import app.util.data
import app.util.onClickListener

class FansItemView : FriendItemView() {
    private var subscribeButton: Button? = null

    override val layoutId: Int
        get() = R.layout.item_fans

    override fun showData(position: Int, data: FriendItem) {
        super.showData(position, data)
        // If the layout has no subscribe button, binding is skipped and only the base row is
        // filled.
        subscribeButton?.let {
            it.data = data
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        return super.createView(layoutInflater, parent)?.also {
            subscribeButton = it.findViewById<Button>(R.id.subscribe_button)?.apply {
                onClickListener = fansClickListener
            }
        }
    }

    /**
     * This single stateless listener serves every row because each button carries its own item in
     * its data.
     */
    private object FansClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.click(v)
            (v.data as FriendItem?)?.run {
                // true marks a fan selection, unlike the friend row's false.
                FansOrFriendSelectEvent(this, true).post()
            }
        }

    }

    companion object {
        private val fansClickListener: View.OnClickListener = FansClickListener
    }
}

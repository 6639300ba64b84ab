/*
 * Tracks a tap on a group-type row, then passes that row's type to the adapter's listener when one
 * is set.
 */
package app.torvilin.grab.adapter

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean

class ItemClickListener(private val adapter: GroupTypeAdapter, private val groupType: SendTorviLinPrompBean.CanGrabGroupType, position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.track(v)
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener!!.onItemClick(groupType)
        }
    }
}

/*
 * Binds a MissionItem to a list row. createView inflates the layout once and caches its child
 * views, and showData fills them for each item. The item is stored on the row view so the shared
 * ItemClickListener can read it on tap, and completed missions render the row disabled.
 */
package app.mission.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.list.BaseItemViewHolder
import app.mission.model.MissionItem
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R

class MissionItemView : BaseItemViewHolder<Any?>() {

    private var iconView: SimpleDraweeView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var awardDescView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_mission, parent, false)
        iconView = view.findViewById(R.id.icon)
        titleView = view.findViewById(R.id.title)
        descView = view.findViewById(R.id.desc)
        awardDescView = view.findViewById(R.id.award_desc)
        ViewUtils.setClickListener(view, CLICK_LISTENER)
        return view
    }

    override fun showData(position: Int, itemData: Any?) {
        // The cast throws if this holder is handed anything other than a MissionItem.
        val missionItem = itemData as MissionItem
        AvatarBinder.bindAvatar(iconView, missionItem.iconRequest)
        titleView?.text = missionItem.title
        descView?.text = missionItem.desc
        awardDescView?.text = missionItem.awardDesc
        // Completed missions disable both the award text and the row itself, so their
        // enabled-state styling differs from open missions.
        awardDescView?.isEnabled = !missionItem.complete
        mCurrentView?.isEnabled = !missionItem.complete
        ViewUtils.setItemData(mCurrentView, missionItem)
    }

    companion object {

        val CLICK_LISTENER: View.OnClickListener = ItemClickListener
    }
}

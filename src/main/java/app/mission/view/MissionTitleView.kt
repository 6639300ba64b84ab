/*
 * Renders a section heading row. The layout is inflated and its title view cached once, then each
 * bind sets the text from a MissionTitleItem.
 */
package app.mission.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.list.BaseItemViewHolder
import app.mission.model.MissionTitleItem
import com.bellenor.coudui.R

class MissionTitleView : BaseItemViewHolder<Any?>() {
    private var titleView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_mission_title,
            parent,
            false)
        titleView = view.findViewById(R.id.title)
        return view
    }

    override fun showData(position: Int, itemData: Any?) {
        // The cast throws if this holder is handed anything other than a MissionTitleItem.
        val missionTitleItem = itemData as MissionTitleItem
        titleView?.text = missionTitleItem.title
    }
}

/*
 * Binds a sub-profession row. showData writes the NameItem's name and stores the item on the
 * TextView. The shared listener, attached through ViewUtils.setSingleClickListener, reads the item
 * back on click. It posts UserSubProfessionSelectEvent carrying the name, not a position.
 */
package app.profile.profession

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.profile.model.NameItem
import app.track.ClickTracker
import app.list.BaseItemViewHolder
import com.obvovik.lanling.event.user.UserSubProfessionSelectEvent
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.sub_profession_item.view.*
import app.util.ViewUtils

class SubProfessionViewHolder : BaseItemViewHolder<Any>() {

    private lateinit var subProfessionName: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.sub_profession_item, parent, false)
        subProfessionName = rootView.sub_profession_name
        ViewUtils.setSingleClickListener(subProfessionName, clickListener)
        return rootView
    }

    override fun showData(position: Int, data: Any) {
        // The cast throws if the adapter passes anything other than a NameItem.
        data as NameItem
        subProfessionName.text = data.name
        ViewUtils.setItemData(subProfessionName, data)
    }

    private object SubProfessionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackViewOnClick(v)
            val data = ViewUtils.getItemData(v) as NameItem?
            if (data != null) {
                // Selection is identified by name, so two items with the same name post identical
                // events.
                UserSubProfessionSelectEvent(data.name).post()
            }
        }
    }

    companion object {
        private val clickListener = SubProfessionClickListener
    }

}

/*
 * Binds a profession row. showData writes the item's name and selected state to a TextView and
 * stores the item on that view. A click reads the item back and posts UserProfessionSelectEvent
 * with the item's position. All rows share one stateless listener object, which finds its item
 * through the clicked view rather than holding a reference.
 */
package app.profile.profession

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.track.ClickTracker
import app.list.BaseItemViewHolder
import com.obvovik.lanling.event.user.UserProfessionSelectEvent
import com.obvovik.lanling.feature.user.model.UserProfessionItem
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.profession_item.view.*
import app.util.ViewUtils

class ProfessionViewHolder : BaseItemViewHolder<Any>() {

    private lateinit var professionName: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.profession_item, parent, false)
        professionName = rootView.profession_name
        // Plain setOnClickListener is used here, unlike the single-click helper in the
        // sub-profession row.
        professionName.setOnClickListener(clickListener)
        return rootView
    }

    override fun showData(position: Int, data: Any) {
        // The cast throws if the adapter passes anything other than a UserProfessionItem.
        data as UserProfessionItem
        professionName.text = data.name
        professionName.isSelected = data.selected
        // Storing the item on the view is what lets the shared listener tell rows apart.
        ViewUtils.setItemData(professionName, data)
    }

    private object ProfessionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackViewOnClick(v)
            val data = ViewUtils.getItemData(v) as UserProfessionItem?
            if (data != null) {
                UserProfessionSelectEvent(data.getPosition()).post()
            }
        }
    }

    companion object {
        private val clickListener = ProfessionClickListener
    }
}

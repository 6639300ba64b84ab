/*
 * Binds one daily check-in entry into a list row. createView inflates the layout and caches its
 * three child views, and showData later fills them from a CheckInDailyItem, so createView must run
 * before showData or the lateinit fields throw.
 */
package app.checkin.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.list.BaseItemViewHolder
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.checkin.datamodel.CheckInDailyItem
import com.bellenor.coudui.R

class CheckInItemViewHolder : BaseItemViewHolder<CheckInDailyItem>() {

    lateinit var title: TextView
    lateinit var icon: SimpleDraweeView
    lateinit var desc: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.check_in_daily_item, parent, false)
        title = view.findViewById(R.id.title)
        icon = view.findViewById(R.id.icon)
        desc = view.findViewById(R.id.desc)
        return view
    }

    /**
     * Copies the title and status text, loads the image from imageLayoutParams, and puts the same
     * selected flag on the title, the root row and the description together.
     */
    override fun showData(position: Int, itemData: CheckInDailyItem) {
        title.text = itemData.title
        AvatarBinder.bindAvatar(icon, itemData.imageLayoutParams)
        desc.text = itemData.statusDesc
        title.isSelected = itemData.selected
        mCurrentView.isSelected = itemData.selected
        desc.isSelected = itemData.selected
    }
}

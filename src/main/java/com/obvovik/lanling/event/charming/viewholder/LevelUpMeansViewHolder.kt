/*
 * Binds LevelUpMeansItem rows. createView inflates the row layout and caches its icon and title
 * views, and showData fills those views from the item. createView must run before showData,
 * because both views are lateinit and reading them earlier throws.
 */
package com.obvovik.lanling.event.charming.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.charming.LevelUpMeansItem
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

/**
 * Level up means view holder
 */
class LevelUpMeansViewHolder: BaseItemViewHolder<LevelUpMeansItem>() {
    lateinit var icon: SimpleDraweeView
    lateinit var title: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.level_up_means_item, parent, false).apply {
            // The layout comes from the coudui R class, but the view ids come from LanlingR.
            icon = findViewById(LanlingR.id.icon)
            title = findViewById(LanlingR.id.title)
        }
    }

    override fun showData(position: Int, itemData: LevelUpMeansItem) {
        // Reuses the image request the item built at construction instead of building a new one.
        AvatarBinder.bindAvatar(icon, itemData.iconLoadParam)
        title.setText(itemData.title)
    }
}

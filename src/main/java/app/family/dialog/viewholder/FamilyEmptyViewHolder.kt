package app.family.dialog.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.list.BaseItemViewHolder
import com.bellenor.coudui.R

/**
 * Placeholder row of the family list (view type 2 of FamilyListFragment's adapter): a centred
 * "no families" text; the item it is bound to carries nothing to show.
 */
class FamilyEmptyViewHolder : BaseItemViewHolder<Any>() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.family_list_empty_item, parent, false)
    }

    override fun showData(position: Int, itemData: Any) {
    }
}
